/*
 * Background request that adds friends by qid. doInBackground reads app_key, access_token and qids
 * from the intent and builds a signed, partly encrypted URL with a key made for this request. It
 * fetches the URL, decrypts the reply with the same key and passes the JSON to
 * AddFriendsHandler.filterNewFriends with the handler's context. onPostExecute hands that result,
 * or an error JSON, to the callback on the main thread.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** Sends the friend requests (extra qids) to the friend server and answers its reply with the new friends saved. */
final class AddFriendsTask extends AsyncTask<Void, Void, String> {
    final AddFriendsHandler handler;
    final Intent intent;
    final IDispatcherCallback callback;

    AddFriendsTask(AddFriendsHandler handler, Intent intent, IDispatcherCallback callback) {
        this.handler = handler;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The appid and nonce go into the URL in clear and also into the signature.
        List<BasicNameValuePair> oauth = new ArrayList<BasicNameValuePair>();
        oauth.add(new BasicNameValuePair("appid", intent.getStringExtra("app_key")));
        oauth.add(new BasicNameValuePair("nonce", CryptoUtil.createNonce()));
        // The same list is passed as both the signed and the encrypted pairs. So access_token and
        // qids count in the signature and travel only inside m.
        List<BasicNameValuePair> query = new ArrayList<BasicNameValuePair>();
        query.add(new BasicNameValuePair("access_token", intent.getStringExtra("access_token")));
        query.add(new BasicNameValuePair("qids", intent.getStringExtra("qids")));
        // The key is sent as k and the server encrypts its reply with it, so it must be the same
        // key passed to decrypt below.
        String key = CryptoUtil.createKey();
        // The server base can be overridden with the system property qihoo.relationUrl. The path
        // ends in "?" because buildUrl appends pairs directly.
        String url = CryptoUtil.buildUrl(System.getProperty("qihoo.relationUrl", "http://relation.gamebox.example")
                + "/2/friends/add?", oauth, query, query, key);
        String result = HttpAgentImpl.getInstance(handler.context, CryptoUtil.getUserAgent()).doGet(url);
        String json = result == null ? null : CryptoUtil.decrypt(result, key);
        // A failed request and an undecryptable reply both become errno 400. Otherwise the result
        // is whatever filterNewFriends returns.
        return json == null ? CryptoUtil.buildError(400, "http request exception") : AddFriendsHandler.filterNewFriends(handler.context, json);
    }

    @Override
    protected void onPostExecute(String result) {
        Logger.debug("Plugin.AddFriendsTask", "result=" + result);
        // With a null callback the result is dropped.
        if (callback != null) {
            callback.onFinished(result);
        }
    }
}
