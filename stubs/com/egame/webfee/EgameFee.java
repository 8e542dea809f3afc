// Stand-in for the egame billing SDK (a billing service, not rebuilt here).
// Every fee answers failed, unless a test calls setPaid(true).
package com.egame.webfee;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class EgameFee {
    private static EgameFeeResultListener listener;
    private static boolean paid = false;

    /** Only a test's own call makes fees answer paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static void init(Activity activity, EgameFeeResultListener resultListener) {
        listener = resultListener;
    }

    public static void pay(int orderID, int feeMoney) {
        answer(orderID, feeMoney, EgameFeeChannel.WEB);
    }

    public static void payBySms(int orderID, int feeMoney, boolean confirm) {
        answer(orderID, feeMoney, EgameFeeChannel.SMS);
    }

    private static void answer(final int orderID, final int feeMoney, final EgameFeeChannel channel) {
        final EgameFeeResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (paid) {
                    target.egameFeeSucceed(orderID, feeMoney, channel);
                } else {
                    target.egameFeeFailed();
                }
            }
        });
    }
}
