/*
 * Request crypto and shared plugin helpers. A request calls createKey for a fresh key, then
 * buildUrl to sign its clear pairs and encrypt its private ones with that key, then decrypt to
 * read the server's reply with the same key. Encryption is AES in ECB mode under the MD5 of the
 * key. The other helpers normalize friend JSON, merge friends into preferences, pick display
 * names, convert sizes and write small files to the SDK folder, logging failures rather than
 * throwing them.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.gamecenter.plugin.common.account.AccountUtils;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The plugin's shared helpers: hashing and encryption, friend records, sizes and files. */
final class CryptoUtil {
    /**
     * One generator shared by all calls, used for nonces.
     */
    private static final SecureRandom random = new SecureRandom();

    /** MD5 of the text as 32 uppercase hex digits. */
    static String hash(String text) {
        return AccountUtils.getHash(text);
    }

    static String createNonce() {
        // Clearing the sign bit keeps the value between 0 and 2^63-1. The hex has no leading
        // zeros, so a nonce is 1 to 16 characters long, for example "1f" for 31.
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /** A fresh key for one request: the server encrypts its reply with it. */
    static String createKey() {
        // The 32-digit hash is cut to 16 characters and lowercased. Those 16 ASCII characters are
        // the key's bytes, which cipher hashes again into a 16-byte AES key.
        return hash(createNonce() + System.nanoTime()).substring(0, 16).toLowerCase();
    }

    /**
     * base + the oauth pairs in clear + k (the key) + sign (the hash of the oauth and signed pairs' values and the
     * key) + m (the encrypted pairs as a query, encrypted with the key, Base64).
     */
    static String buildUrl(String base, List<? extends NameValuePair> oauth, List<? extends NameValuePair> signed,
            List<? extends NameValuePair> encrypted, String key) {
        try {
            // base must already end in "?" or "&", because pairs are appended directly after it.
            StringBuilder url = new StringBuilder(base);
            StringBuilder sign = new StringBuilder();
            for (NameValuePair pair : oauth) {
                // Oauth pairs appear in the URL encoded and each followed by "&", but the
                // signature takes their raw values.
                url.append(pair.getName()).append('=').append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8")).append('&');
                sign.append(pair.getValue());
            }
            // Signed pairs add their values to the signature only; they are not written into the
            // URL here.
            for (NameValuePair pair : signed) {
                sign.append(pair.getValue());
            }
            StringBuilder query = new StringBuilder();
            for (NameValuePair pair : encrypted) {
                // Pairs are joined with "&" and no leading separator, for example
                // "access_token=T&qids=Q".
                query.append(query.length() == 0 ? "" : "&").append(pair.getName()).append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
            // NO_WRAP keeps the Base64 on one line so it fits in a query value.
            String m = Base64.encodeToString(encrypt(query.toString().getBytes("UTF-8"), key.getBytes()), Base64.NO_WRAP);
            // With oauth values A and N and signed values T and Q, sign is the lowercase MD5 of
            // "ANTQ" followed by the key.
            url.append("k=").append(key).append("&sign=").append(hash(sign + key).toLowerCase())
                    .append("&m=").append(URLEncoder.encode(m, "UTF-8"));
            return url.toString();
        } catch (Exception e) {
            // Checked failures leave as an unchecked IllegalStateException that carries the cause.
            throw new IllegalStateException(e);
        }
    }

    /** A reply encrypted with key and Base64-encoded, as text; null when it cannot be decrypted. */
    static String decrypt(String data, String key) {
        try {
            // trim drops whitespace and line breaks around the reply before Base64 decoding; the
            // plaintext is read as UTF-8.
            return new String(decrypt(Base64.decode(data.trim(), Base64.DEFAULT), key.getBytes()), "UTF-8");
        } catch (Exception e) {
            Logger.d("CryptoUtil", "decrypt failed", e);
            // Any failure, whether a wrong key, bad Base64 or bad padding, gives null.
            return null;
        }
    }

    /** AES of data under the MD5 of key. */
    static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
        // ECB with PKCS5 padding uses no IV, so encrypt and decrypt need only the key.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // MD5 always gives 16 bytes, so a key of any length becomes an AES-128 key. The server
        // must derive the key the same way.
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key), "AES"));
        return cipher;
    }

    /** {"errno":errno,"errmsg":errmsg} */
    static String buildError(int errno, String errmsg) {
        // A null data leaves the data key out of the JSON.
        return JsonUtil.toJSONString(errno, errmsg, null);
    }

    /** The User-Agent the plugin's HTTP agent sends. */
    static String getUserAgent() {
        return "360GameBox";
    }

    static int dipToPx(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 is 4.5 + 0.5, which gives 5
        // px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static void setScreenOrientation(boolean landscape, Activity activity) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Runs after an OutOfMemoryError, before one more try. */
    static void freeMemory() {
        // System.gc only asks the VM to collect; it does not promise that memory is freed.
        System.gc();
    }

    /** Adds the friends to the ones saved before (pref new_friends), one per qid. */
    static void saveNewFriends(Context context, JSONArray friends) {
        // A null array leaves the stored friends untouched.
        if (friends == null) {
            return;
        }
        try {
            String saved = PrefUtil.getString(context, "new_friends");
            // Saved friends are one object keyed by qid. A corrupt saved value throws here, and
            // then nothing is written.
            JSONObject byQid = TextUtils.isEmpty(saved) ? new JSONObject() : new JSONObject(saved);
            for (int i = 0; i < friends.length(); i++) {
                JSONObject friend = friends.optJSONObject(i);
                // Entries that are not objects, or that have no qid, are skipped.
                if (friend != null && !TextUtils.isEmpty(friend.optString("qid"))) {
                    // Because friends are keyed by qid, a friend whose qid is already saved
                    // replaces the old record.
                    byQid.put(friend.optString("qid"), friend);
                }
            }
            PrefUtil.putString(context, "new_friends", byQid.toString());
        } catch (JSONException e) {
            Logger.d("CryptoUtil", "saveNewFriends", e);
        }
    }

    static void normalizeFriends(JSONArray friends) {
        // A null array is a no-op, and entries that are not objects are left as they are.
        for (int i = 0; friends != null && i < friends.length(); i++) {
            if (friends.optJSONObject(i) != null) {
                normalizeFriend(friends.optJSONObject(i));
            }
        }
    }

    /** Gives a friend every field the game reads: qid, nick, phone, avatar (or its face), and the 0/1 flags. */
    static void normalizeFriend(JSONObject friend) {
        try {
            if (!friend.has("avatar")) {
                // face is copied only when avatar is missing; an existing avatar is kept.
                friend.put("avatar", friend.optString("face", ""));
            }
            for (String name : new String[] {"qid", "nick", "phone"}) {
                // Missing or null fields become "", and other values are rewritten as their string
                // form.
                friend.put(name, friend.optString(name, ""));
            }
            for (String name : new String[] {"is_friend", "is_invited", "last_invited_time"}) {
                // Missing or non-numeric values become 0.
                friend.put(name, friend.optInt(name, 0));
            }
        } catch (JSONException e) {
            Logger.d("CryptoUtil", "normalizeFriend", e);
        }
    }

    /**
     * The name to show: the phone book's name for the phone (unless preferNick and a nick exists), else the nick,
     * else the phone with its middle hidden, else the qid.
     */
    static String resolveNick(Context context, String nick, String qid, String phone, Map contacts, boolean preferNick) {
        // Contacts are keyed by phone, and their values are cast to String.
        String name = contacts == null || TextUtils.isEmpty(phone) ? null : (String) contacts.get(phone);
        // The phone book name wins unless preferNick is set and a nick exists.
        if (!TextUtils.isEmpty(name) && !(preferNick && !TextUtils.isEmpty(nick))) {
            return name;
        } else if (!TextUtils.isEmpty(nick)) {
            return nick;
        } else if (phone != null && phone.length() == 11) {
            // An 11-character phone shows only its first 3 and last 4 characters, so "12345678901"
            // gives "123****8901".
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        // Any other non-empty phone is shown whole; with no phone, the qid is returned.
        return TextUtils.isEmpty(phone) ? qid : phone;
    }

    /** The phone number PhoneCodec encoded; "" when it is not one. */
    static String decodePhone(Context context, String encoded) {
        try {
            String phone = new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
            // Accepts an optional "+" followed by 5 to 20 digits, so "+12345" passes and any other
            // text gives "".
            return phone.matches("\\+?\\d{5,20}") ? phone : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Keeps the device token the SMS registration answered, with its mobile, in the SDK folder. */
    static void saveDeviceToken(String deviceToken, String mobile) {
        try {
            JSONObject json = new JSONObject().put("devicetoken", deviceToken).put("mobile", mobile);
            // append is false, so any earlier token file is replaced.
            write(SdCardConfig.getUserCacheFolder(), "devicetoken", json.toString(), false);
        } catch (Exception e) {
            Logger.d("CryptoUtil", "saveDeviceToken", e);
        }
    }

    /** Appends a line to a log file in the SDK folder, when there is one. */
    static void logToFile(String fileName, String tag, String message) {
        try {
            // Each line holds the current time in milliseconds, the tag and the message.
            write(SdCardConfig.getUserCacheFolder(), fileName, System.currentTimeMillis() + " " + tag + ": " + message + "\n", true);
        } catch (Exception e) {
            Logger.d("CryptoUtil", "logToFile", e);
        }
    }

    private static void write(String folder, String name, String text, boolean append) throws Exception {
        if (folder == null) {
            // With no SDK folder, nothing is written and no error is raised.
            return;
        }
        // Creates any missing folders first.
        new File(folder).mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, name), append);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            // The stream is closed even when the write fails.
            out.close();
        }
    }
}
