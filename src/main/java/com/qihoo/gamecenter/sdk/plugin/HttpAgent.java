/*
 * Every call returns the answer as text. The params lists are raw ArrayLists, and HttpRequester
 * treats their elements as NameValuePair.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.ArrayList;

/** The plugin's HTTP calls; HttpAgentImpl makes them. */
public interface HttpAgent {
    String doGet(String url);

    String doPost(ArrayList params, String url);

    String doGetVerifyBitmap(String url, String captchaFile);

    String doGetLoginInfo(ArrayList params, String url, int type);

    String doPostHeadshot(String url, String cookie, String hurlUrl);
}
