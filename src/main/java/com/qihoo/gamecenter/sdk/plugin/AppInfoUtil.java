/*
 * Returns the ApplicationInfo of the context's application.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;

final class AppInfoUtil {
    static ApplicationInfo getAppInfo(Context context) {
        return context.getApplicationInfo();
    }
}
