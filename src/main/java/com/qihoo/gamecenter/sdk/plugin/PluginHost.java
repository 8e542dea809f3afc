/*
 * run keeps the intent and then uses reflection to install a new OfflineLoginControl into the host
 * activity.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/** The offline login entry: installs OfflineLoginControl in the host activity. */
public final class PluginHost implements PluginEntry {
    Intent intent;

    @Override
    public void run(ActivityControlInterface activity, int functionCode, Intent intent) {
        // The intent is stored before the control is installed, so it is already set when
        // OfflineLoginControl, built with this host, starts.
        this.intent = intent;
        try {
            // getDeclaredMethod finds only methods declared on the activity's own class, not
            // inherited ones. Any failure is logged, and run returns with no control installed.
            activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class)
                    .invoke(activity, new OfflineLoginControl(this, activity));
        } catch (Exception e) {
            Logger.d("Plugin.PluginHost", "setActivityControl failed", e);
        }
    }
}
