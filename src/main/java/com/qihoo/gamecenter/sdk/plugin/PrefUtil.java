/*
 * Reads and writes the private sdk_plugin preferences file. Missing keys read as false or null.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;

/** The plugin's preferences (file sdk_plugin). */
final class PrefUtil {
    private static final String NAME = "sdk_plugin";

    static boolean getBoolean(Context context, String key) {
        // false is both the default and a stored false, so the two cases can't be told apart.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    static void putString(Context context, String key, String value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
