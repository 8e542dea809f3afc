/*
 * Passes debug messages to the plugin's Logger unchanged.
 */
package com.qihoo.gamecenter.plugin.common.utils;

import com.qihoo.gamecenter.sdk.plugin.Logger;

/** The common code's name for the plugin's Logger. */
public final class LogUtil {
    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
