/*
 * Single-method callback run when the phone binding finishes.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.Map;

/** Receives the phone binding's result map ({"result": JSON}). */
public interface BindCallback {
    void onFinished(Map result);
}
