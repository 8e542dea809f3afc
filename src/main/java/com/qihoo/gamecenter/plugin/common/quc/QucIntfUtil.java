/*
 * Thin pass-throughs: the "from" value comes from DeviceInfo, and the signed URL comes from
 * LoginUrlBuilder given the parameter map.
 */
package com.qihoo.gamecenter.plugin.common.quc;

import android.content.pm.ApplicationInfo;

import com.qihoo.gamecenter.sdk.plugin.DeviceInfo;
import com.qihoo.gamecenter.sdk.plugin.LoginUrlBuilder;

import java.util.Map;

/** The passport (QUC) interface: the caller's "from" and signed interface URLs. */
public final class QucIntfUtil {
    public static String getQucFrom(ApplicationInfo appInfo) {
        return DeviceInfo.getFrom();
    }

    public static String getPassortUrl(Map<String, String> params, ApplicationInfo appInfo) {
        return LoginUrlBuilder.buildSignedUrl(params);
    }
}
