/*
 * Callback that a request runner hands each HTTP response, with its status code, to get back the
 * text of its result.
 */
package com.qihoo.gamecenter.plugin.common.http;

import java.io.IOException;

import org.apache.http.HttpResponse;

/** Turns a response into the "data" of HttpExecutor's result; an exception thrown becomes its error code. */
public interface ResponseHandler {
    String handleResponse(HttpResponse response, int statusCode) throws IOException;
}
