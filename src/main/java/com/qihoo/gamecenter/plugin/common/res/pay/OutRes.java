/*
 * Holds a single text. Its id in string is its index in TEXTS, and any other id throws
 * ArrayIndexOutOfBoundsException.
 */
package com.qihoo.gamecenter.plugin.common.res.pay;

/** Texts the payment and account screens show, by id. */
public final class OutRes {
    public static final class string {
        public static final int install_failed_cos_io = 0;
    }

    private static final String[] TEXTS = {"Installation failed: the package could not be copied"};

    public static String getString(int id) {
        return TEXTS[id];
    }
}
