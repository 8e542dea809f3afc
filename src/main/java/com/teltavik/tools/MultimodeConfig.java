/*
 * Holds settings shared by the whole process. The three URLs are read from system properties once,
 * when the class loads, while any caller can set and read the callback URL and handphone at run
 * time.
 */
package com.teltavik.tools;

/**
 * UniPay's settings shared by every payment. The account server's addresses are settings, the
 * system properties unipay.clientUrl, unipay.getpasswdUrl and unipay.vercodeUrl, read when this
 * class is first used; the 3DES key of the stored values is the setting unipay.authKey.
 */
public class MultimodeConfig {
	/** The account service: serviceid=login or serviceid=register. */
	public static String CLIENT_URL = System.getProperty("unipay.clientUrl");
	/** Sends a user's password to their phone. */
	public static String GETPASSWD_URL = System.getProperty("unipay.getpasswdUrl");
	/** Sends a verification code to a phone before registering. */
	public static String VERCODE_URL = System.getProperty("unipay.vercodeUrl");

	/** The help entries, separated by ":;:". */
	private static final String HELP_MSG = "话费支付：确认后费用计入本机话费，以短信通知为准。"
			+ ":;:支付宝：登录支付宝帐号，在页面中完成付款。"
			+ ":;:充值卡：选择面额与卡类型，输入卡号和密码。"
			+ ":;:兑换码：输入获得的兑换码，即可免费兑换。"
			+ ":;:支付遇到问题，请拨打游戏的客服电话。";

	private static String callbackUrl;
	/**
	 * AsyncMultimode copies this value into its header when each request starts; while it is null,
	 * no header is sent.
	 */
	private static String handphone;

	public static void setCallbackUrl(String url) {
		callbackUrl = url;
	}

	/** Where the billing server reports payments to the game's server. */
	public static String getCallbackUrl() {
		return callbackUrl;
	}

	/** The logged-in user's phone number, sent with each account request. */
	public static void setHandphone(String phone) {
		handphone = phone;
	}

	public static String getHandphone() {
		return handphone;
	}

	public static String getAuthKeyStr() {
		// Unlike the URLs, this is read on every call, so a change to the property takes effect at
		// once.
		return System.getProperty("unipay.authKey", "");
	}

	public static String getHelpMsg() {
		return HELP_MSG;
	}
}
