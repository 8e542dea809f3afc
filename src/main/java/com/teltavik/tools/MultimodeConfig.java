package com.teltavik.tools;

/**
 * UniPay's settings shared by every payment.
 */
public class MultimodeConfig {
	private static String callbackUrl;

	public static void setCallbackUrl(String url) {
		callbackUrl = url;
	}
}
