// Stand-in for the Wandoujia sign-in and payment SDK (not rebuilt here).
package com.wandoujia.paydef;

/** Turns an SDK message into the text shown to the user; the stand-in's messages are shown as they are. */
public class MSG {
    public static String trans(String message) {
        return message;
    }
}
