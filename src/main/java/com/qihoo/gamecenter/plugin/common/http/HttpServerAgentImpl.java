/*
 * Sends each GET with a fresh SingleHttpClient and a User-Agent built once from the device and
 * package. The body is decompressed and read as UTF-8 whatever the status code. Any exception is
 * printed and turned into null, and the client is shut down every time.
 */
package com.qihoo.gamecenter.plugin.common.http;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.utils.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;

public final class HttpServerAgentImpl implements HttpServerAgent {
    private final String userAgent;

    private HttpServerAgentImpl(Context context) {
        userAgent = Utils.getUserAgent(context);
    }

    public static HttpServerAgent getInstance(Context context) {
        return new HttpServerAgentImpl(context);
    }

    @Override
    public String doGetHttpRespIgnoreLocal(String url, boolean redirect) {
        SingleHttpClient client = SingleHttpClient.newInstance(userAgent);
        try {
            // The redirect setting applies only to this client, which serves this one request.
            HttpClientParams.setRedirecting(client.getParams(), redirect);
            HttpResponse response = client.execute(new HttpGet(url));
            return HttpHelper.stream2String(HttpHelper.getUnzippedContent(response.getEntity()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after both the return and the catch, so no connection is left open.
            client.close();
        }
    }
}
