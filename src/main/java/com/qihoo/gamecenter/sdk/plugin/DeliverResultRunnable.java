/*
 * Wraps InviteListTask.deliverResult as a Runnable, so it can be posted and run once on whichever
 * thread runs it.
 */
package com.qihoo.gamecenter.sdk.plugin;

final class DeliverResultRunnable implements Runnable {
    final InviteListTask task;

    DeliverResultRunnable(InviteListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.deliverResult();
    }
}
