/*
 * Forwards each call to the Logger method of the same level.
 */
package com.qihoo.gamecenter.sdk.plugin;

/** The config helpers' name for Logger. */
final class SdkLog {
    static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    /**
     * Logs at debug level with the throwable's stack trace, through Logger.d.
     */
    static void debugException(String tag, String msg, Throwable tr) {
        Logger.d(tag, msg, tr);
    }
}
