/*
 * Maps the HTTP result ids in string to their English messages. Each id is the index of its text
 * in TEXTS.
 */
package com.qihoo.gamecenter.plugin.common.http;

/** Messages of HTTP results, by id. */
public final class HttpRes {
    public static final class string {
        public static final int http_req_fail = 0;
        public static final int http_req_success = 1;
        public static final int http_illegal_args = 2;
        public static final int http_ssl_exception = 3;
        public static final int http_time_out = 4;
        public static final int http_io_exception = 5;
        public static final int http_apn_wap_tips = 6;
    }

    /**
     * The order must match the ids above; a new message goes at the index of its new id.
     */
    private static final String[] TEXTS = {
        "request failed",
        "request succeeded",
        "invalid request",
        "secure connection failed",
        "network timed out",
        "network error",
        "the network is unreachable over a WAP access point; please switch the access point to NET",
    };

    public static String getString(int id) {
        // An id outside 0–6 throws ArrayIndexOutOfBoundsException.
        return TEXTS[id];
    }
}
