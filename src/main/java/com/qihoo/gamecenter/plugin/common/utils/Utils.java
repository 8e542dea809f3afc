/*
 * Stateless device and package helpers, each reading the system through the given Context. They
 * build a User-Agent string, decode a bitmap at reduced size, detect a WAP mobile connection and
 * read the app id from the manifest.
 */
package com.qihoo.gamecenter.plugin.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class Utils {
    public static String getUserAgent(Context context) {
        // The Android release, the device model and the package name fill the string, in that
        // order.
        return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") " + context.getPackageName();
    }

    /** Decodes the image at path, halved until it fits within maxWidth x maxHeight; null when it cannot be read. */
    public static Bitmap getCompressedBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until both sides fit. A 1000×800 image with limits of 300×300
        // goes through 1, 2 and 4, and decodes at about 250×200.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        // The second pass decodes the pixels at that sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** True on a mobile network whose access point is a WAP one (its extra info names "wap"). */
    public static boolean isMobileWap(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // On a mobile connection the extra info holds the access point name, so any name
        // containing "wap", in any case, counts.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getExtraInfo() != null && info.getExtraInfo().toLowerCase().contains("wap");
    }

    /** The app id the game declares in its manifest meta-data QHOPENSDK_APPID, or null. */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Android stores a numeric meta-data value as a number, so String.valueOf turns it
            // back into text. A missing bundle or key gives null.
            return info.metaData == null || info.metaData.get("QHOPENSDK_APPID") == null ? null : String.valueOf(info.metaData.get("QHOPENSDK_APPID"));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
