// Stand-in for the UniPay SDK's facade (a billing service, not rebuilt here).
// init keeps the game, the pay flags keep what they are given, and pay answers not paid unless a
// test calls setPaid(true).
package com.teltavik.unipay_sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.PayValueBean;

public class UniPay {
    public static final int PAY_SUCCESS = 9;
    public static final int PAY_FAILED = 2;

    private static UniPay instance;
    private static boolean paid = false;
    private GameBaseBean game;
    private boolean cpOtherPay;
    private boolean vacPaySelected;
    private boolean otherPaySelected;

    /** What the pay result reports back. */
    public interface UniPayCallBack {
        void PayResult(int result, String message);
    }

    public static synchronized UniPay getInstance() {
        if (instance == null) {
            instance = new UniPay();
        }
        return instance;
    }

    /** Only a test's own call makes payments answer paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public void init(Activity activity, GameBaseBean game) {
        this.game = game;
    }

    public void setCpOtherPay(boolean cpOtherPay) {
        this.cpOtherPay = cpOtherPay;
    }

    public void setPaySelected(boolean vacPay, boolean otherPay) {
        vacPaySelected = vacPay;
        otherPaySelected = otherPay;
    }

    public void pay(Activity activity, PayValueBean bean, final UniPayCallBack callback) {
        final boolean success = paid && game != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.PayResult(success ? PAY_SUCCESS : PAY_FAILED, success ? "支付成功" : "支付失败");
            }
        });
    }
}
