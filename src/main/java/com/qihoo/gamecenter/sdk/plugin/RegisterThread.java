/*
 * register blocks this worker thread, and its result is then posted to the flow's handler.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.Map;

/** Runs the SMS registration off the caller's thread and hands its result to the callback on the caller's thread. */
final class RegisterThread extends Thread {
    final SmsRegisterFlow flow;

    RegisterThread(SmsRegisterFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        // result is final so the posted Runnable can carry it to the handler's thread.
        final Map result = flow.register();
        flow.handler.post(new Runnable() {
            public void run() {
                // callback is read when the post runs, not when it is made; if it is null by then,
                // the result is dropped.
                if (flow.callback != null) {
                    flow.callback.onFinished(result);
                }
            }
        });
    }
}
