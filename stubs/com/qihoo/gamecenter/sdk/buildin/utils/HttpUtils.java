// Stand-in for the game-center SDK's HTTP helper: real requests through Apache httpclient.
package com.qihoo.gamecenter.sdk.buildin.utils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.client.HttpClients;

/** The caller reads and closes the response's entity. */
public class HttpUtils {
    // Plain HTTP only: the platform's own org.apache.http.conn.ssl classes shadow httpclient's.
    private static final HttpClient client = HttpClients.custom().setConnectionManager(
            new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();

    public static HttpResponse get(Context context, String url) throws IOException {
        return client.execute(new HttpGet(url));
    }

    public static HttpResponse post(Context context, String url, ArrayList<NameValuePair> params)
            throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        return client.execute(post);
    }
}
