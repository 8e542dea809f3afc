/*
 * Returns a fixed value that LoginUrlBuilder.buildSignedUrl adds to every signed URL as its from
 * parameter.
 */
package com.qihoo.gamecenter.sdk.plugin;

/** Who calls the account servers: the plugin's "from" name. */
public final class DeviceInfo {
    public static String getFrom() {
        return "mpc_yxhezi_and";
    }
}
