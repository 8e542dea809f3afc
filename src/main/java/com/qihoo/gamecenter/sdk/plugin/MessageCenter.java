/*
 * Process-wide singleton holding a weak Context reference, a message list and the worker thread
 * that runs MessageLoop, which reads qid, heartBeatQid and sleepSeconds from here and locks on
 * this instance while copying qid. The thread is created but not started in the constructor, and
 * only the Context from the first getInstance call is kept.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class MessageCenter {

    private static MessageCenter instance;

    public String qid;

    /**
     * Weak so the singleton does not keep the Context alive; MessageLoop exits once it has been
     * cleared.
     */
    WeakReference contextRef;
    ArrayList messages;
    public Thread thread;
    String heartBeatQid;
    int sleepSeconds = 1;

    public static synchronized MessageCenter getInstance(Context context) {
        if (instance == null) {
            instance = new MessageCenter(context);
        }
        return instance;
    }

    private MessageCenter(Context context) {
        contextRef = new WeakReference(context);
        messages = new ArrayList();
        thread = new Thread(new MessageLoop(this));
    }

    /**
     * Returns true only when the Context is still reachable, the top running task belongs to this
     * Context's package and the keyguard is not restricting input; a collected Context counts as
     * background.
     */
    static boolean isForeground(MessageCenter messageCenter) {
        Context context = (Context) messageCenter.contextRef.get();
        if (context == null) return false;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List tasks = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo topTask = (ActivityManager.RunningTaskInfo) tasks.get(0);
        ComponentName topActivity = topTask.topActivity;
        String packageName = topActivity.getPackageName();
        LogUtil.debug("MessageCenter", "top package: " + packageName);

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean inLockKeyguardMode = km.inKeyguardRestrictedInputMode();
        LogUtil.debug("MessageCenter", "is in keyguard mode? " + inLockKeyguardMode);

        if (!context.getPackageName().equals(packageName) || inLockKeyguardMode) {
            return false;
        }
        return true;
    }

    static void dispatchMessage(MessageCenter messageCenter) {
        synchronized (messageCenter) {
            int size = messageCenter.messages.size();
            for (int i = 0; i < size; i++) {
                messageCenter.messages.get(i);
            }
        }
    }
}
