/*
 * Collects name-value pairs in two parallel lists that stay the same length, since add and clear
 * always change both. encode joins the pairs into one query string.
 */
package com.teltavik.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of one request, in the order they were added.
 */
public class Parameters {
	private List<String> names = new ArrayList<String>();
	private List<String> values = new ArrayList<String>();

	public void add(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void clear() {
		names.clear();
		values.clear();
	}

	/** The parameters as a URL-encoded query: name=value&name=value. */
	public String encode() {
		StringBuilder query = new StringBuilder();
		try {
			for (int i = 0; i < names.size(); i++) {
				if (i > 0) {
					query.append('&');
				}
				// Names and values are both UTF-8 percent-encoded, with a space becoming "+". A
				// null value encodes as empty, so add("a", null) gives "a=".
				query.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(values.get(i) == null ? "" : values.get(i), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
