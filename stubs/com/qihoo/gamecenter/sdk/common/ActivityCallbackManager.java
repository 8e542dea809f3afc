// Stand-in for the game-center SDK host's callback registry (the SDK itself is a sign-in and billing service).
package com.qihoo.gamecenter.sdk.common;

import java.util.HashMap;
import java.util.Map;

/** Callbacks waiting for a screen's answer, by the id passed to the screen as callback_id. */
public class ActivityCallbackManager {
    private static final Map<Integer, IDispatcherCallback> callbacks = new HashMap<Integer, IDispatcherCallback>();
    private static int nextId = 1;

    public static synchronized int addCallback(IDispatcherCallback callback) {
        callbacks.put(nextId, callback);
        return nextId++;
    }

    /** Takes the callback out; null for an unknown id. */
    public static synchronized IDispatcherCallback removeCallback(int id) {
        return callbacks.remove(id);
    }
}
