/*
 * Keeps the signed-in user's qid and token as static values shared across the process. set stores
 * both under the class lock, and both stay null until set is first called.
 */
package com.qihoo.gamecenter.sdk.plugin;

/** The signed-in user: the SDK host sets it when a login succeeds. */
public final class LoginState {
    private static String qid;
    private static String loginToken;

    public static synchronized void set(String userQid, String token) {
        qid = userQid;
        loginToken = token;
    }

    static synchronized String getQid() {
        return qid;
    }

    static synchronized String getLoginToken() {
        return loginToken;
    }
}
