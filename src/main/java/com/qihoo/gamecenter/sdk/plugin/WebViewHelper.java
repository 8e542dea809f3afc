/*
 * Manages WebView cookies through the platform CookieManager: it clears all cookies, copies the
 * cookies held by HttpResponseHandler onto a URL, and checks that a URL carries both expected
 * entries. Each change is followed by CookieSyncManager.sync so it is flushed to persistent
 * storage.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public final class WebViewHelper {

    public static void clearCookies(Context context) {
        SdkLog.info("WebViewHelper", "clear all cookies");
        try {
            // createInstance must run before CookieSyncManager.getInstance, which throws
            // otherwise; any failure here is printed and ignored.
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步Cookie到WebView
     */
    public static boolean setCookies(Context context, String url) {
        String[] cookies = HttpResponseHandler.getCookies();
        SdkLog.debug("WebViewHelper", "set cookie url: " + url + "   cookie: <hidden>");
        if (!TextUtils.isEmpty(url) && cookies != null && cookies.length > 0) {
            CookieSyncManager.createInstance(context);
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            for (String cookie : cookies) {
                if (!TextUtils.isEmpty(cookie)) {
                    // Each cookie gets path and domain attributes so it applies across the whole
                    // site; empty entries are skipped.
                    instance.setCookie(url, cookie + "; path=/; domain=.vendor.example");
                }
            }
            CookieSyncManager.getInstance().sync();
            SdkLog.debug("WebViewHelper", "Attached Cookie:　<hidden>");
            return true;
        } else {
            SdkLog.warn("WebViewHelper", "The url or cookie is undefined");
            return false;
        }
    }

    /**
     * 验证Cookie是否存在
     * Cookie是否有效
     */
    public static boolean hasSyncedCookie(String url) {
        SdkLog.debug("WebViewHelper", "The request url: " + url);
        if (!TextUtils.isEmpty(url)) {
            String cookie = CookieManager.getInstance().getCookie(url);
            SdkLog.debug("WebViewHelper", "The Synced Cookie: <hidden>");
            // True only when the stored cookie string for url contains both Q= and T=.
            return (!TextUtils.isEmpty(cookie) && cookie.indexOf("Q=") != -1 && cookie.indexOf("T=") != -1);
        } else {
            SdkLog.debug("WebViewHelper", "The url is undefined");
            return false;
        }
    }
}
