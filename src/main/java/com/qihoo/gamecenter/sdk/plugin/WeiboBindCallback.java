/*
 * Turns the binding screen's JSON answer into a yes/no and passes the built result to the task's
 * callback.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

/** The binding screen's answer: the caller gets {"errno":0,"data":{"status":1|0}}. */
final class WeiboBindCallback implements IDispatcherCallback {
    final CheckBindSinaWeiboTask task;

    WeiboBindCallback(CheckBindSinaWeiboTask task) {
        this.task = task;
    }

    @Override
    public void onFinished(String data) {
        boolean bound = false;
        try {
            // Only status 1 counts as bound. Null data, unparseable text, or a missing data object
            // (optJSONObject then returns null and the call throws) all leave bound false.
            bound = data != null && new JSONObject(data).optJSONObject("data").optInt("status") == 1;
        } catch (Exception e) {
            Logger.d("Plugin.CheckBindSinaWeiboTask", "bind answer", e);
        }
        // Runs on every answer, so the caller gets a result even when parsing failed.
        task.callback.onFinished(CheckBindSinaWeiboTask.buildBindResult(bound));
    }
}
