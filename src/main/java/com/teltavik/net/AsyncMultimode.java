/*
 * Wraps HttpNet so that requests run off the caller's thread. requestWithHead takes a snapshot of
 * the parameters and the header on the calling thread. It then starts a new thread for each
 * request and hands either the body or the exception to the listener.
 */
package com.teltavik.net;

import com.teltavik.tools.MultimodeConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs requests through an HttpNet on a worker thread and reports to a RequestListener on that
 * thread (callers move UI work to the UI thread themselves). Each request carries the user's
 * phone number, once MultimodeConfig.setHandphone has set it, in the "handphone" header.
 */
public class AsyncMultimode {
	private HttpNet httpNet;

	public interface RequestListener {
		/** The body of the answer, or null when the server did not answer with success. */
		void onComplete(InputStream response);

		/** The request could not be made or read. */
		void onError(Exception e);
	}

	public AsyncMultimode(HttpNet httpNet) {
		this.httpNet = httpNet;
	}

	public void requestWithHead(final String url, final String method, Parameters params,
			final RequestListener listener) {
		// Encoded here, so the caller may clear and reuse its Parameters at once.
		final String query = params.encode();
		// The phone number is read once, here, so a number set after this call does not reach this
		// request.
		final Map<String, String> headers = new HashMap<String, String>();
		if (MultimodeConfig.getHandphone() != null) {
			headers.put("handphone", MultimodeConfig.getHandphone());
		}
		new Thread("AsyncMultimode") {
			@Override
			public void run() {
				InputStream response;
				try {
					response = httpNet.execute(url, method, query, headers);
				} catch (Exception e) {
					// After onError the method returns, so one request never gets both callbacks.
					listener.onError(e);
					return;
				}
				listener.onComplete(response);
			}
		}.start();
	}
}
