/*
 * Maps each level to the android.util.Log call of the same level, with tag and text unchanged.
 * debug and the two-argument d make the same call, and the forms that take a Throwable add its
 * stack trace to the entry.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.util.Log;

/** The plugin's log: a thin android.util.Log wrapper; LogUtil, SdkLog and common.utils.LogUtil hand on to it. */
public final class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
