/*
 * Static helpers for the Apache HTTP client code: URL escaping, PNG encoding of bitmaps, inflating
 * compressed response bodies, reading cookies and reading a stream as UTF-8 text. A response body
 * usually goes through getUnzippedContent and then stream2String to become a string.
 */
package com.qihoo.gamecenter.plugin.common.http;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public final class HttpHelper {
    /** Escapes what a URL may not hold (spaces, quotes, non-ASCII) and keeps the rest, escapes included. */
    public static String encodeUrl(String url) throws IOException {
        StringBuilder out = new StringBuilder();
        // Works on UTF-8 bytes. Every non-ASCII byte is negative as a Java byte, so it passes the
        // first test: "é" becomes "%C3%A9", and a space becomes "%20".
        for (byte b : url.getBytes("UTF-8")) {
            if (b <= ' ' || b == '"' || b == '<' || b == '>' || b == '|' || b == '`') {
                // b & 0xFF turns the signed byte back into 0–255 before formatting, so -61 prints
                // as C3 rather than as a negative number.
                out.append('%').append(String.format("%02X", b & 0xFF));
            } else {
                out.append((char) b);
            }
        }
        // The URL is built only as a check: a result without a known protocol throws
        // MalformedURLException, which is an IOException.
        new URL(out.toString());
        return out.toString();
    }

    /** PNG bytes of the bitmap, or null for no bitmap. */
    public static byte[] bitmap2bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The entity's content, inflated when its Content-Encoding is gzip or deflate. */
    public static InputStream getUnzippedContent(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        Header encoding = entity.getContentEncoding();
        // The header is compared in lower case and by substring, so "GZIP" and "x-gzip" are also
        // inflated. With no header the raw stream is returned.
        String value = encoding == null ? "" : encoding.getValue().toLowerCase();
        if (value.contains("gzip")) {
            return new GZIPInputStream(in);
        } else if (value.contains("deflate")) {
            return new InflaterInputStream(in);
        }
        return in;
    }

    /** The name=value part of each Set-Cookie header of the response. */
    public static String[] getHttpCookie(HttpResponse response) {
        Header[] headers = response.getHeaders("Set-Cookie");
        String[] cookies = new String[headers.length];
        for (int i = 0; i < headers.length; i++) {
            // Keeps the text before the first semicolon, so "sid=abc; Path=/" gives "sid=abc". A
            // response without Set-Cookie headers gives an empty array.
            cookies[i] = headers[i].getValue().split(";")[0].trim();
        }
        return cookies;
    }

    public static String stream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads to the end of the stream but does not close it, so the caller still owns it.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
