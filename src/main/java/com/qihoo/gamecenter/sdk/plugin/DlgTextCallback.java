/*
 * Runs after DlgTextThread and chooses the task's next step from its cacheState.
 */
package com.qihoo.gamecenter.sdk.plugin;

/**
 * On the caller's thread after DlgTextThread: a cached list is delivered, a signed-in user's friends are fetched
 * (agreed before, invite text found, or no dialog for this app), and no login or no invite text delivers the error.
 */
final class DlgTextCallback implements Runnable {
    final DlgTextThread thread;

    DlgTextCallback(DlgTextThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        InviteListTask task = thread.task;
        String state = task.cacheState;
        // A task that is no longer running gets neither workers nor a result.
        if (!task.running) {
            return;
        }
        // Only these three states start the workers; any other state, null included, delivers the
        // result as it stands. Calling equals on the literal keeps a null state from throwing.
        if ("userAgree".equals(state) || "ok".equals(state) || "no_dialog_show".equals(state)) {
            task.startWorkers();
        } else {
            task.deliverResult();
        }
    }
}
