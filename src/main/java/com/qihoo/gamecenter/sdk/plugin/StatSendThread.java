/*
 * Builds one GET URL with three URL-encoded values and sends it once on this thread; the answer is
 * only logged.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.net.URLEncoder;

/** Reports one login (its source, the app and the Wi-Fi MAC) to the stat server (setting qihoo.statUrl). */
final class StatSendThread extends Thread {
    final LoginStatSender sender;
    final String from;

    StatSendThread(LoginStatSender sender, String from) {
        this.sender = sender;
        this.from = from;
    }

    @Override
    public void run() {
        try {
            // A null MAC is sent as an empty value.
            String mac = LoginStatSender.getMacAddress(sender.context);
            String url = System.getProperty("qihoo.statUrl", "http://stat.gamecenter.example/login_stat")
                    + "?from=" + URLEncoder.encode(from, "UTF-8")
                    + "&app=" + URLEncoder.encode(sender.context.getPackageName(), "UTF-8")
                    + "&mac=" + URLEncoder.encode(mac == null ? "" : mac, "UTF-8");
            Logger.debug("LoginStatSender", "stat answer: " + HttpHelper.httpGet(url));
        } catch (Exception e) {
            Logger.d("LoginStatSender", "send stat failed", e);
        }
    }
}
