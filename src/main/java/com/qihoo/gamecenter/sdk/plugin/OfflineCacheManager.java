/*
 * Keeps per-app text cache files in a folder under the root that SdCardConfig reports. A file
 * counts as valid only while its modification time equals the time stored under its name in a
 * private SharedPreferences file. Saving first zeroes that stored time, then writes the file, then
 * records the new modification time, so a save that fails leaves the entry unreadable. Clearing
 * one name zeroes its time and deletes the file; clearing everything wipes all stored times and
 * the whole folder.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public final class OfflineCacheManager
{
  /**
   * Created on first use by whichever method needs it; reading, saving and clearing all share this
   * one static instance.
   */
  private static SharedPreferences cacheTimePrefs = null;

  /**
   * Returns null for an empty name, an unavailable folder, a missing file, a directory, a time
   * mismatch or a read error.
   */
  public static String readUserCache(Context context, String filename) {
    Logger.d("plugin.OfflineCacheManager", "getUserCache Entry!");
    String res = null;
    if (TextUtils.isEmpty(filename)) {
      Logger.d("plugin.OfflineCacheManager", "filename is empty!");
    }
    else {
      boolean valid = false;
      String root = getUserCacheFolder(context);
      if (!TextUtils.isEmpty(root)) {
        String file = root + "/" + filename;
        File cacheFile = new File(file);

        if (cacheFile.exists()) {
          if (cacheFile.isFile()) {
            if (cacheTimePrefs == null) {
              cacheTimePrefs = context.getSharedPreferences(
                "sdk_user_cache_time", Context.MODE_PRIVATE);
            }
            long modifiedTime = cacheTimePrefs.getLong(filename, 0L);
            long lastModify = cacheFile.lastModified();
            // An unknown or reset name yields 0, which fails this equality test for any file that
            // reports a real timestamp. For example, stored 0 against 5000 means the entry is
            // invalid.
            if (lastModify == modifiedTime) {
              valid = true;
            } else {
              valid = false;
            }
            
          }
        }
      }
      
      if (valid) {
        // The folder is looked up again instead of reusing root; an empty result here also returns
        // null.
        String userCacheFolder = getUserCacheFolder(context);
        Logger.d("plugin.OfflineCacheManager", "root : " + userCacheFolder);
        Logger.d("plugin.OfflineCacheManager", "filename: " + filename);
        if (TextUtils.isEmpty(userCacheFolder)) {
          return res;
        }

        try {
          res = FileUtils.readFileToString(new File(userCacheFolder + "/" + filename), "UTF-8");
        } catch (Exception e) {
          Logger.e("plugin.OfflineCacheManager", "getUserCache exception f: " + filename, e);
        }

      }
    }

    return res;
  }

  public static synchronized void clearAllCache(Context context)
  {
    Logger.d("plugin.OfflineCacheManager", "clearUserCache Entry!");
    String root = getUserCacheFolder(context);
    if (!TextUtils.isEmpty(root))
    {
      if (cacheTimePrefs == null) {
        cacheTimePrefs = context.getSharedPreferences("sdk_user_cache_time", Context.MODE_PRIVATE);
      }

      SharedPreferences.Editor editor = cacheTimePrefs.edit();
      // Stored times are cleared before the directory is deleted, so files that survive a failed
      // delete still read as invalid.
      editor.clear();
      editor.commit();
      try {
        FileUtils.deleteDirectory(new File(root));
      } catch (Exception e) {
        Logger.e("plugin.OfflineCacheManager", "clearUserCache exception", e);
      }
    }
  }

  public static void saveUserCache(Context context, String filename, String content)
  {
    Logger.d("plugin.OfflineCacheManager", "saveUserCache Entry!");
    if (TextUtils.isEmpty(filename)) {
      Logger.d("plugin.OfflineCacheManager", "filename is empty!");
      return;
    }

    if (TextUtils.isEmpty(content)) {
      Logger.d("plugin.OfflineCacheManager", "content null!");
      return;
    }

    String userCacheFolder = getUserCacheFolder(context);
    Logger.d("plugin.OfflineCacheManager", "root : " + userCacheFolder);
    Logger.d("plugin.OfflineCacheManager", "filename : " + filename);
    if (TextUtils.isEmpty(userCacheFolder)) {
      return;
    }
    OutputStream out;
    try {
      // Zeroing the stored time before writing means that if the write throws, the old or partial
      // file no longer matches and is never read back.
      resetCacheTime(context, filename);
      File cacheFile = new File(userCacheFolder + "/" + filename);
      out = null;
      try {
        // The old file is removed before the file is reopened. A failed delete aborts the save
        // through the outer catch, and the stored time stays at 0.
        if ((cacheFile.exists()) && (!cacheFile.delete()))
          throw new IOException("Failed to delete file " + cacheFile);
        out = FileUtils.openOutputStream(cacheFile);
        if (content != null)
          out.write(content.getBytes("UTF-8"));
      }
      finally {
        IOUtils.closeQuietly(out);
      }
      
      userCacheFolder = getUserCacheFolder(context);
      if (!TextUtils.isEmpty(userCacheFolder)) {
        String file = userCacheFolder + "/" + filename;
        File savedFile = new File(file);

        if (savedFile.exists()) {
          if (savedFile.isFile()) {
            if (cacheTimePrefs == null) {
              cacheTimePrefs = context.getSharedPreferences("sdk_user_cache_time", Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = cacheTimePrefs.edit();
            // Records the time the file system reports after the write; readUserCache later
            // compares against this value for equality.
            editor.putLong(filename, savedFile.lastModified());
            editor.commit();
          }
        }
      }
    } catch (Exception e) {
      Logger.e("plugin.OfflineCacheManager", "saveUserCache exception f: " + filename, e);
    }
  }

  /**
   * Returns the cache root plus "/usercache/" and the package name. Returns null when the root is
   * empty or the lookup throws, and every caller treats null as no cache.
   */
  private static String getUserCacheFolder(Context context) {
    Logger.d("plugin.OfflineCacheManager", "getUserCacheFolder Entry!");
    try {
      String res = SdCardConfig.getUserCacheFolder();
      if (!TextUtils.isEmpty(res)) {
        res = res + "/usercache/" + context.getPackageName();
        return res;
      }
    } catch (Exception e) {
      Logger.e("plugin.OfflineCacheManager", "getUserCacheFolder exception", e);
    }

    return null;
  }

  public static void clearUserCache(Context context, String filename)
  {
    Logger.d("plugin.OfflineCacheManager", "clearUserCache Entry!");
    if (TextUtils.isEmpty(filename)) {
      Logger.d("plugin.OfflineCacheManager", "filename is empty!");
      return;
    }
    String userCacheFolder = getUserCacheFolder(context);
    Logger.d("plugin.OfflineCacheManager", "root : " + userCacheFolder);
    Logger.d("plugin.OfflineCacheManager", "filename: " + filename);
    if (!TextUtils.isEmpty(userCacheFolder)) {
      // The time is zeroed before deletion, so a file that survives deleteQuietly still reads as
      // invalid.
      resetCacheTime(context, filename);
      FileUtils.deleteQuietly(new File(userCacheFolder + "/" + filename));
    }
  }

  /**
   * Writes 0 for the name and commits synchronously, which marks that cache entry invalid.
   */
  private static void resetCacheTime(Context context, String filename) {
    if (cacheTimePrefs == null) {
      cacheTimePrefs = context.getSharedPreferences("sdk_user_cache_time", Context.MODE_PRIVATE);
    }
    SharedPreferences.Editor editor = cacheTimePrefs.edit();
    editor.putLong(filename, 0L);
    editor.commit();
  }
}
