/*
 * Plugin handler that starts one CheckBindSinaWeiboTask per dispatch, giving it this handler, the
 * intent and the callback. It keeps the latest context on the handler.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/** Whether the user has bound a Weibo account; if not, the host's activity shows the binding (function code 29). */
public final class CheckBindSinaWeiboHandler implements PluginHandler {
    Context context;
    String key;
    String activityClass = "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity";

    @Override
    public void dispatch(Context context, int functionCode, Intent intent, IDispatcherCallback callback) {
        // The context is stored before the task starts because the task reaches it through this
        // handler. A later dispatch replaces it.
        this.context = context;
        new CheckBindSinaWeiboTask(this, intent, callback).execute();
    }
}
