/*
 * Builds a signed friend-list URL, fetches it with a GET, stores the decrypted answer in the task,
 * and then reports this worker as done.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** Asks the friend server (setting qihoo.relationUrl) for the user's friends: appfriends, otherfriends, invitedfriends. */
final class RemoteFriendsThread extends Thread {
    final InviteListTask task;

    RemoteFriendsThread(InviteListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        List<BasicNameValuePair> oauth = new ArrayList<BasicNameValuePair>();
        // appid comes from the intent's app_key extra, and each request gets a fresh nonce.
        oauth.add(new BasicNameValuePair("appid", task.intent.getStringExtra("app_key")));
        oauth.add(new BasicNameValuePair("nonce", CryptoUtil.createNonce()));
        List<BasicNameValuePair> query = new ArrayList<BasicNameValuePair>();
        query.add(new BasicNameValuePair("access_token", task.intent.getStringExtra("access_token")));
        // The same per-request key signs the URL and later checks and decrypts the answer.
        String key = CryptoUtil.createKey();
        String url = CryptoUtil.buildUrl(System.getProperty("qihoo.relationUrl", "http://relation.gamebox.example")
                + "/2/contacts/friends?", oauth, query, query, key);
        String result = HttpAgentImpl.getInstance(task.context, CryptoUtil.getUserAgent()).doGet(url);
        // A failed check leaves serverJson null. onWorkerDone runs either way, so a failed request
        // still counts as a finished worker.
        task.serverJson = InviteListTask.isResponseOk(result, key) ? CryptoUtil.decrypt(result, key) : null;
        InviteListTask.onWorkerDone(task);
    }
}
