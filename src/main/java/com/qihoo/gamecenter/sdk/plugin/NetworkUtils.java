/*
 * Answers two questions about the environment: whether the mobile connection uses a WAP APN, via
 * Utils, and whether external storage is mounted.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.os.Environment;

import com.qihoo.gamecenter.plugin.common.utils.Utils;

final class NetworkUtils {
    static boolean isWapApn(Context context) {
        return Utils.isMobileWap(context);
    }

    /** True when the external storage, where images are cached, is mounted. */
    static boolean isCacheWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
