/*
 * Wraps one pooled DefaultHttpClient with 20-second connect and read timeouts and a fixed user
 * agent. Every request goes through execute, which adds the stored cookies unless the request
 * already has a Cookie header, runs the request and buffers the entity. The helpers differ only in
 * how they build the request: a form post, GETs with query parameters added, a GET that hands back
 * redirects instead of following them, and a head-image post that carries its own cookie.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Sends the agent's requests with the sign-in cookies kept so far. Each answer's entity is read into memory for
 * the caller; a connect or read timeout throws TimeoutException.
 */
final class HttpRequester {
    /**
     * The pooling manager lets several threads use this one client at the same time.
     */
    private final DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());

    HttpRequester(Context context, String userAgent) {
        // Both timeouts are in milliseconds. When either runs out, execute throws
        // TimeoutException.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
    }

    HttpResponse doGet(String url) throws IOException, TimeoutException {
        return execute(new HttpGet(url));
    }

    HttpResponse doPost(ArrayList params, String url) throws IOException, TimeoutException {
        HttpPost post = new HttpPost(url);
        // The raw list's elements must be NameValuePair; any other element fails with
        // ClassCastException when the entity is built.
        post.setEntity(new UrlEncodedFormEntity((ArrayList<NameValuePair>) params, "UTF-8"));
        return execute(post);
    }

    /** A GET of url with name=value added to its query. */
    HttpResponse doGetWithParam(String name, String value, String url) throws IOException, TimeoutException {
        // Only the value is encoded. Example: for a url that already holds "?a=1", name "b" and
        // value "x y" append "&b=x+y".
        return execute(new HttpGet(url + (url.contains("?") ? "&" : "?") + name + "=" + URLEncoder.encode(value, "UTF-8")));
    }

    /** A GET of url with the params added to its query, answering a redirect itself instead of following it. */
    HttpResponse doGetWithoutRedirect(ArrayList params, String url) throws IOException, TimeoutException {
        StringBuilder query = new StringBuilder(url);
        for (Object param : params) {
            NameValuePair pair = (NameValuePair) param;
            // Looks for "?" in the text built so far. The first pair therefore opens the query
            // unless url already had one, and each later pair joins with "&".
            query.append(query.indexOf("?") < 0 ? "?" : "&").append(pair.getName()).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        HttpGet get = new HttpGet(query.toString());
        // With redirecting off, a 3xx answer comes back to the caller, Location header included,
        // instead of being followed.
        HttpClientParams.setRedirecting(get.getParams(), false);
        return execute(get);
    }

    /** A POST of the head image's address (form field hurl) to url, with the given Cookie header; gzip accepted. */
    HttpResponse doPostHeadshot(String url, String cookie, String hurlUrl) throws IOException, TimeoutException {
        HttpPost post = new HttpPost(url);
        // Setting Cookie here makes execute leave the stored cookies off this request.
        post.setHeader("Cookie", cookie);
        post.setHeader("Accept-Encoding", "gzip");
        ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("hurl", hurlUrl));
        post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
        return execute(post);
    }

    private HttpResponse execute(HttpUriRequest request) throws IOException, TimeoutException {
        String[] cookies = HttpResponseHandler.getCookies();
        // When no cookies are stored yet, the request goes out with no Cookie header at all.
        if (cookies != null && !request.containsHeader("Cookie")) {
            request.setHeader("Cookie", android.text.TextUtils.join("; ", cookies));
        }
        try {
            HttpResponse response = client.execute(request);
            if (response.getEntity() != null) {
                // read now, so the connection goes back to the pool whatever the caller reads
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
            return response;
        } catch (ConnectTimeoutException e) {
            // Both kinds of timeout become TimeoutException; any other IOException reaches the
            // caller unchanged.
            throw new TimeoutException(e.toString());
        } catch (SocketTimeoutException e) {
            throw new TimeoutException(e.toString());
        }
    }
}
