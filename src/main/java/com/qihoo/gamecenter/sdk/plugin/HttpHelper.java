/*
 * Performs a blocking HTTP GET and returns the response body as text, appending a newline after
 * every line read. Any failure (bad URL, connection or read error) is printed and yields null
 * rather than a partial body, and the connection is always disconnected in finally.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpHelper {
    public static String httpGet(String urlInString) {
        StringBuilder builder = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlInString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            String line;
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return builder.toString();
    }
}
