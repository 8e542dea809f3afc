/*
 * Persists two sets of account data in a hidden folder on external storage: an encoded qt account
 * string in config, with a fallback to shared preferences through PrefUtil when the card cannot be
 * written, and a user id and access token in config2, each passed through CryptoUtil and Base64.
 * The qt account is held in a static cache after the first read or save, so verifyQtAccount
 * usually compares against memory instead of reloading. Every method catches its own exceptions,
 * logging or printing them, and reports failure as null, false or no effect rather than throwing.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.CharBuffer;

import org.json.JSONObject;

/**
 * sdcard配置文件
 */
public final class SdCardConfig {

    /**
     * Holds the encoded account as last read or saved; it is set even when empty, but an empty
     * value counts as a miss, so the next read goes back to storage.
     */
    private static String accountCache = null;

    // get qt account from sd card or preference
    private static String readQtAccount(Context context) {
        SdkLog.debug("SDCardCfgMgr", "get QT account entry");
        if (!TextUtils.isEmpty(accountCache)) {
            SdkLog.debug("SDCardCfgMgr", "get qt account from cache: " + accountCache);
            return accountCache;
        }

        String account = null;
        FileReader reader = null;
        try {
            // read from sdcard
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory() + "/.vendorsdk/config";
                File file = new File(path);
                if (file.exists()) {
                    long len = file.length();
                    SdkLog.debug("SDCardCfgMgr", "file len: " + Long.toString(len));
                    // Only files of at most 50 bytes are parsed; longer ones are logged and
                    // skipped, which leads to the preference fallback below.
                    if (len <= 50) {
                        reader = new FileReader(file);
                        CharBuffer buf = CharBuffer.allocate((int) file.length());
                        reader.read(buf);
                        String info = new String(buf.array());
                        JSONObject config = new JSONObject(info);
                        // Key p holds the encoded account written by saveQtAccount; a missing key
                        // yields an empty string, which also triggers the fallback.
                        account = config.optString("p", "");
                        SdkLog.debug("SDCardCfgMgr", "read qt account: " + account);
                    } else {
                        SdkLog.debug("SDCardCfgMgr", "file too long!");
                    }
                } else {
                    SdkLog.debug("SDCardCfgMgr", "qt account not exist in sdcard");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
        // Reached when the card is unmounted, or the file is missing, oversized or unparsable, or
        // p is empty; whatever the preference holds is then cached and returned, even if it is
        // empty.
        if (TextUtils.isEmpty(account)) {
            account = PrefUtil.getString(context, "qt_login_account");
            SdkLog.debug("SDCardCfgMgr", "get from sdcard read preference: " + account);
        }
        accountCache = account;
        return account;
    }

    /**
     * Returns a JSONObject with a (user id) and t (access token) decrypted from config2, or null
     * when the card is not mounted, the file is missing or over 100 KB, either field is absent, or
     * decryption throws or yields an empty string.
     */
    public static JSONObject readAccountInfo() {
        FileReader reader = null;
        JSONObject result = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory() + "/.vendorsdk/config2";
                File file = new File(path);
                if (file.exists()) {
                    long len = file.length();
                    SdkLog.debug("SDCardCfgMgr", "file len: " + Long.toString(len));
                    if (len <= 100 * 1024) {
                        reader = new FileReader(file);
                        CharBuffer buf = CharBuffer.allocate((int) file.length());
                        reader.read(buf);
                        String info = new String(buf.array());
                        SdkLog.debug("SDCardCfgMgr", "info: <hidden>");
                        JSONObject config = new JSONObject(info);
                        String encA = config.optString("a", "");
                        String encT = config.optString("t", "");
                        if (!TextUtils.isEmpty(encA) && !TextUtils.isEmpty(encT)) {
                            // The values are Base64 text of CryptoUtil output, mirroring
                            // saveAccountInfo; both sides use the same fixed key bytes, so only
                            // files written with that key decrypt here.
                            byte[] rawA = Base64.decode(encA.getBytes(), Base64.DEFAULT);
                            byte[] rawT = Base64.decode(encT.getBytes(), Base64.DEFAULT);
                            String userId = new String(CryptoUtil.decrypt(rawA, "CHANGEME".getBytes()));
                            String accessToken = new String(CryptoUtil.decrypt(rawT, "CHANGEME".getBytes()));
                            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accessToken)) {
                                result = new JSONObject();
                                result.put("a", userId);
                                result.put("t", accessToken);
                                SdkLog.debug("SDCardCfgMgr", "out info: <hidden>");
                            }
                        }
                    } else {
                        SdkLog.debug("SDCardCfgMgr", "file too long!");
                    }
                } else {
                    SdkLog.debug("SDCardCfgMgr", "file not exist!");
                }
            } else {
                SdkLog.debug("SDCardCfgMgr", "sdcard not mounted!");
            }
        } catch (Exception e) {
            SdkLog.debugException("SDCardCfgMgr", "get info exception", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }


    // qt account save to sd card
    public static void saveQtAccount(Context context, String account) {
        // Stores the AccountCodec encoding of account rather than the raw value, so readQtAccount
        // and verifyQtAccount compare encodings; a null or empty account is stored as given.
        SdkLog.debug("SDCardCfgMgr", "saveQTLoginAccount Entry account : " + account);
        String encode = null;
        if (!TextUtils.isEmpty(account)) {
            encode = AccountCodec.encode(account);
            SdkLog.debug("SDCardCfgMgr", "encode: " + encode);
        } else {
            encode = account;
        }
        boolean saved = false;
        FileOutputStream outputStream = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String folderPath = Environment.getExternalStorageDirectory() + "/.vendorsdk";
                File folder = new File(folderPath);
                // Creates the folder if absent; when a plain file occupies the path, mkdirs cannot
                // succeed, createNewFile below throws, and the preference fallback runs.
                if (!folder.exists() || folder.isFile()) {
                    folder.mkdirs();
                }

                String filePath = folderPath + "/config";
                File file = new File(filePath);
                // Deleting and recreating gives a fresh empty file, and the stream also opens with
                // append false, so earlier content never survives.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                if (file.exists()) {
                    JSONObject config = new JSONObject();
                    config.put("p", encode);
                    outputStream = new FileOutputStream(file, false);
                    outputStream.write(config.toString().getBytes());
                    outputStream.close();
                    saved = true;
                    SdkLog.debug("SDCardCfgMgr", "save qt account in sdcard ok!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
        }

        // saved is set only after the write completes, so any failure, including an unmounted
        // card, stores the value in preferences under qt_login_account instead.
        if (!saved) {
            SdkLog.debug("SDCardCfgMgr", "save qt account in sdcard failed, save at preference!");
            PrefUtil.putString(context, "qt_login_account", encode);
        }
        // The cache is updated on both paths so the next readQtAccount returns this value without
        // touching storage, unless it is empty.
        accountCache = encode;
    }

    /**
     * Writes the user id and token to config2; both must be non-empty or nothing happens, and
     * unlike saveQtAccount there is no preference fallback when the card is unavailable.
     */
    public static void saveAccountInfo(String accessToken, String userId) {
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) return;

        FileOutputStream outputStream = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String folderPath = Environment.getExternalStorageDirectory() + "/.vendorsdk";
                File folder = new File(folderPath);
                if (!folder.exists() || folder.isFile()) {
                    folder.mkdirs();
                }

                String filePath = folderPath + "/config2";
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                if (file.exists()) {
                    JSONObject info = new JSONObject();
                    byte[] encT = CryptoUtil.encrypt(accessToken.getBytes(), "CHANGEME".getBytes());
                    byte[] encU = CryptoUtil.encrypt(userId.getBytes(), "CHANGEME".getBytes());
                    // a stores the user id and t the token, matching the keys readAccountInfo
                    // decodes.
                    info.put("a", new String(Base64.encode(encU, Base64.DEFAULT)));
                    info.put("t", new String(Base64.encode(encT, Base64.DEFAULT)));
                    outputStream = new FileOutputStream(file, false);
                    outputStream.write(info.toString().getBytes());
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletes only config2; the qt account in config, in preferences and in the static cache is
     * left in place.
     */
    public static void clearAccountInfo() {
        SdkLog.debug("SDCardCfgMgr", "clear infos");
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory() + "/.vendorsdk/config2";
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            SdkLog.debugException("SDCardCfgMgr", "clear info exception", e);
        }
    }

    /**
     * Returns true when the encoding of account matches, ignoring case, the stored encoding taken
     * from cache, card or preferences; an empty input or nothing stored gives false.
     */
    public static boolean verifyQtAccount(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        String encode = AccountCodec.encode(account);
        String cacheAccount = readQtAccount(context);
        if (TextUtils.isEmpty(cacheAccount)) {
            return false;
        } else {
            return encode.equalsIgnoreCase(cacheAccount);
        }
    }

    // 获取用户缓存目录
    public static String getUserCacheFolder() {
        // Returns the folder path only when external storage is mounted, otherwise null; the
        // folder is not created here and may not exist yet.
        SdkLog.debug("SDCardCfgMgr", "getUserCacheFolder Entry!");
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return Environment.getExternalStorageDirectory() + "/.vendorsdk";
            }
        } catch (Exception e) {
            SdkLog.debugException("SDCardCfgMgr", "getUserCacheFolder exception", e);
        }
        return null;
    }
}
