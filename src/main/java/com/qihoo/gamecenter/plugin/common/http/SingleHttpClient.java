/*
 * Wraps a DefaultHttpClient meant for one request at a time. Callers create it with newInstance,
 * may adjust getParams, call execute, and then call close, which shuts down the connection
 * manager.
 */
package com.qihoo.gamecenter.plugin.common.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/** One HTTP client for one request: 20 s connect and read timeouts; close() releases its connections. */
public final class SingleHttpClient {
    private final DefaultHttpClient client = new DefaultHttpClient();

    private SingleHttpClient(String userAgent) {
        // Allows 20000 ms to connect and 20000 ms of silence while reading; past either limit the
        // request fails with a timeout.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        }
    }

    /** A client sending the given User-Agent, or httpclient's own for null. */
    public static SingleHttpClient newInstance(String userAgent) {
        return new SingleHttpClient(userAgent);
    }

    /**
     * Returns the live parameters, so changes made here apply to later execute calls.
     */
    public HttpParams getParams() {
        return client.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    /**
     * Shuts down every connection of this client; it is not meant for further requests afterwards.
     */
    public void close() {
        client.getConnectionManager().shutdown();
    }
}
