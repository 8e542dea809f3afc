/*
 * getBytes uses the platform default charset, and NO_WRAP keeps line breaks out of the Base64
 * text.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.util.Base64;

/** How the friend server carries phone numbers (Base64 of the number); CryptoUtil.decodePhone reads them back. */
final class PhoneCodec {
    static String encode(String phone) {
        return Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP);
    }
}
