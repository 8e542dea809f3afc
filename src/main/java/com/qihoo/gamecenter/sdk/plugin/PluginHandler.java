/*
 * Unlike PluginEntry, it gets a plain Context instead of the host activity, and it answers through
 * IDispatcherCallback rather than through a screen.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/** A request without a screen: the SDK host hands it the function code, the caller's intent and callback. */
public interface PluginHandler {
    void dispatch(Context context, int functionCode, Intent intent, IDispatcherCallback callback);
}
