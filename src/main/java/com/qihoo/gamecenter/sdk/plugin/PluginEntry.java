/*
 * PluginHost implements it: it keeps the intent and installs its own control into the host
 * activity.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/** A screen: the SDK host's activity runs it with the function code and its intent. */
public interface PluginEntry {
    void run(ActivityControlInterface activity, int functionCode, Intent intent);
}
