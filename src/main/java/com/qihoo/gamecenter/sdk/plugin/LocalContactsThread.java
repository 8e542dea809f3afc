/*
 * Fills a fresh contact map for the task on a worker thread, then reports this worker as done.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.HashMap;

/** Reads the phone's contacts (phone to name) for the invite list. */
final class LocalContactsThread extends Thread {
    final InviteListTask task;

    LocalContactsThread(InviteListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.contacts = new HashMap();
        InviteListTask.readPhoneContacts(task, task.contacts);
        // Runs only after readPhoneContacts returns, so the task learns this worker is done only
        // after the map has been filled.
        InviteListTask.onWorkerDone(task);
    }
}
