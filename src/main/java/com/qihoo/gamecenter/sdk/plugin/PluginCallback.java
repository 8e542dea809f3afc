/*
 * SmsRegisterFlow's result reaches implementations through RegisterThread, posted to the flow's
 * handler.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.Map;

/** Receives a flow's result map ({"result": JSON}). */
public interface PluginCallback {
    void onFinished(Map result);
}
