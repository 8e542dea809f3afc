// Stand-in for the Wandoujia sign-in and payment SDK (not rebuilt here).
// Sign-in answers through the callback: a user made from the app key and the device, or an error
// before PayConfig.init.
package com.wandoujia.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.wandoujia.paydef.LoginCallBack;
import com.wandoujia.paydef.User;
import com.wandoujia.paydef.WandouAccount;
import com.wandoujia.paysdk.PayConfig;

public class AccountHelper implements WandouAccount {
    private static User user;

    /** The user of the last sign-in, or null. */
    public static User getUser() {
        return user;
    }

    @Override
    public void doLogin(Activity activity, final LoginCallBack callback) {
        final boolean ok = PayConfig.isInited();
        if (ok) {
            // No dialog or server is involved: the uid comes only from the app key and Android ID,
            // unlike the real SDK's account sign-in.
            String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            long uid = Math.abs((PayConfig.getAppKey() + ":" + device).hashCode());
            user = new User(uid, "wdj" + uid);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (ok) {
                    callback.onSuccess(user, 1);
                } else {
                    callback.onError(-1, "PayConfig is not initialised");
                }
            }
        });
    }
}
