// Stand-in for the Wandoujia sign-in and payment SDK (not rebuilt here).
package com.wandoujia.paydef;

import android.app.Activity;

public interface WandouPay {
    void pay(Activity activity, WandouOrder order, PayCallBack callback);
}
