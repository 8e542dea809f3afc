package com.qihoo.gamecenter.plugin.common.http;

import org.apache.http.HttpResponse;

/** Turns a response into the "data" of HttpExecutor's result. */
public interface ResponseHandler {
    String handleResponse(HttpResponse response, int statusCode);
}
