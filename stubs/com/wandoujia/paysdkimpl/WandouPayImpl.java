// Stand-in for the Wandoujia sign-in and payment SDK (not rebuilt here).
// Payments answer not paid, unless a test calls setPaid(true).
package com.wandoujia.paysdkimpl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.wandoujia.login.AccountHelper;
import com.wandoujia.paydef.PayCallBack;
import com.wandoujia.paydef.WandouOrder;
import com.wandoujia.paydef.WandouPay;

public class WandouPayImpl implements WandouPay {
    private static boolean paid = false;

    /** Only a test's own call makes payments answer paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    @Override
    public void pay(Activity activity, final WandouOrder order, final PayCallBack callback) {
        // No payment screen or charge is involved: the static flag alone decides the result,
        // unlike the real SDK, which charges the user.
        final boolean success = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (success) {
                    order.markPaid();
                    callback.onSuccess(AccountHelper.getUser(), order);
                } else {
                    callback.onError(AccountHelper.getUser(), order);
                }
            }
        });
    }
}
