// Stand-in for the Wandoujia sign-in and payment SDK (not rebuilt here).
package com.wandoujia.paydef;

import android.app.Activity;

public interface WandouAccount {
    void doLogin(Activity activity, LoginCallBack callback);
}
