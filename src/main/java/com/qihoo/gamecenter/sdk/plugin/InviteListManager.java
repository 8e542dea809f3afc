/*
 * Keeps one invite-list request at a time: dispatch cancels the current InviteListTask, builds a
 * new one from the intent's start and count extras, marks it running and starts its dialog-text
 * thread. InviteListTask.deliverResult calls cancel on the shared instance once it answers, and
 * sortFriends orders a merged list with FriendComparator.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.Collections;
import java.util.List;

public final class InviteListManager implements PluginHandler {
    private InviteListTask task;
    
    static InviteListManager instance = new InviteListManager();
    
    private InviteListManager() {
        task = null;
    }

    public static InviteListManager getInstance() {
        return instance;
    }

    static void sortFriends(InviteListManager manager, List list) {
        if (list != null) {
            Collections.sort(list, new FriendComparator(manager));
        }
    }
    
    @Override
    public final void dispatch(
            Context context, int methodId, Intent intent, IDispatcherCallback callback) {
        // cancel only clears running, so threads of the old task keep going until their next
        // running check.
        cancel();
        task = new InviteListTask(this, context);
        task.context = context;
        task.intent = intent;
        task.callback = callback;
        task.start = intent.getStringExtra ("start");
        task.count = intent.getStringExtra ("count");
        task.running = true;
        task.dlgThread.start();
    }

    public final void cancel() {
        if (task != null) {
            task.running = false;
        }
        task = null;
    }
}
