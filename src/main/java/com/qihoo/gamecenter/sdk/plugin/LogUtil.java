/*
 * Forwards debug and info messages to Logger with the tag and text unchanged.
 */
package com.qihoo.gamecenter.sdk.plugin;

/** The message center's name for Logger. */
final class LogUtil {
    static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }
}
