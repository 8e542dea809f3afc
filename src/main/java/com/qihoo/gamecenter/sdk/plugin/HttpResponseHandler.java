/*
 * Holds the last non-empty set of cookies taken from a reply, shared across threads under the
 * class lock. HttpRequester reads them back and sends them with each request.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.plugin.common.http.HttpHelper;

import org.apache.http.HttpResponse;

/** Keeps the sign-in cookies of the replies the agent hands it, for the web views. */
final class HttpResponseHandler {
    private static String[] cookies;
    private static boolean offlineMode;

    static synchronized void handle(HttpResponse response) {
        String[] received = HttpHelper.getHttpCookie(response);
        // A reply that brings no cookies keeps the earlier ones; only a reply that sets cookies
        // replaces them.
        if (received.length > 0) {
            cookies = received;
        }
    }

    static synchronized String[] getCookies() {
        // Null until some reply has brought cookies. Callers get the stored array itself.
        return cookies;
    }

    static void setOfflineMode(boolean offline) {
        offlineMode = offline;
    }
}
