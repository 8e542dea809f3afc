/*
 * Makes a blocking request with HttpURLConnection. execute builds the URL or the body from a query
 * that is already encoded, applies the headers and 20-second timeouts, and copies a successful
 * body into memory before it disconnects.
 */
package com.teltavik.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Runs one HTTP request on the calling thread. GET sends the encoded parameters (see
 * Parameters.encode) in the URL's query, any other method in a form body.
 */
public class HttpNet {
	private static final int TIMEOUT = 20000;

	/**
	 * Returns the body of a 2xx answer (read whole, so the connection is closed), or null for any
	 * other status.
	 */
	public InputStream execute(String url, String method, String query, Map<String, String> headers)
			throws IOException {
		boolean get = "GET".equalsIgnoreCase(method);
		if (get && query.length() > 0) {
			// For example, url "a?x=1" with query "y=2" becomes "a?x=1&y=2"; a URL without "?"
			// gets one before the query.
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (!get) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				// The query is written as UTF-8, and an empty query sends an empty body.
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// A non-2xx status returns here, before getInputStream, which would throw for error
			// statuses; the finally block still disconnects.
			if (status < 200 || status >= 300) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Returning a copy in memory lets the caller keep reading after the finally block has
			// disconnected.
			return new ByteArrayInputStream(body.toByteArray());
		} finally {
			connection.disconnect();
		}
	}
}
