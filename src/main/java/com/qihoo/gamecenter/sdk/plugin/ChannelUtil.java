/*
 * Reads the channel name the game declares for itself.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

final class ChannelUtil {
    /** The game's channel from its manifest meta-data QHOPENSDK_CHANNEL, or "default". */
    static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key falls back to "default", as a missing package
            // does. A numeric value is turned back into text by String.valueOf.
            Object channel = info.metaData == null ? null : info.metaData.get("QHOPENSDK_CHANNEL");
            return channel == null ? "default" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "default";
        }
    }
}
