// Stand-in for the Wandoujia sign-in and payment SDK (not rebuilt here).
package com.wandoujia.paysdk;

import android.app.Activity;

/** The app's key pair; sign-in refuses until it is set. */
public class PayConfig {
    private static long appKey;
    private static String secretKey;

    public static void init(Activity activity, long key, String secret) {
        appKey = key;
        secretKey = secret;
    }

    public static boolean isInited() {
        return appKey != 0 && secretKey != null && secretKey.length() > 0;
    }

    public static long getAppKey() {
        return appKey;
    }
}
