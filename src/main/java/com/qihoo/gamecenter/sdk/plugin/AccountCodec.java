/*
 * Turns an account into its fixed-length hash, computed by CryptoUtil.hash.
 */
package com.qihoo.gamecenter.sdk.plugin;

/** How the last signed-in account is stored: its hash, 32 characters, so {"p":"…"} stays within 50 bytes. */
final class AccountCodec {
    static String encode(String account) {
        return CryptoUtil.hash(account);
    }
}
