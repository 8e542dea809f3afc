/*
 * Reads values from the intent a game starts the plugin with, and returns "" rather than null.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;

final class IntentParser {
    /** The product id the game passed (extra pid), or "". */
    static String getPid(Intent intent) {
        String pid = intent == null ? null : intent.getStringExtra("pid");
        return pid == null ? "" : pid;
    }
}
