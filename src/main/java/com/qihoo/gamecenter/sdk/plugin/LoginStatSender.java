/*
 * Starts a one-off login statistic upload on a StatSendThread unless the preference
 * login_stat_sended is already "true". An empty or null loginFrom sends nothing. Setting that
 * preference is left to other code.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public final class LoginStatSender
{

	Context	context;
	Intent	intent;

	public LoginStatSender(Context context, Intent intent)
	{
		this.context = context;
		this.intent = intent;
	}

	String mac = null;

	/**
	 * Returns null if the Wi-Fi service or its connection info cannot be read, because any
	 * exception is swallowed.
	 */
	static String getMacAddress(Context context)
	{
		String macStr = null;
		try
		{
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (null != info)
			{
				macStr = info.getMacAddress();
			}
		}
		catch (Exception e)
		{
		}
		return macStr;
	}

	public void sendStat(String loginFrom)
	{
		Logger.debug("LoginStatSender", "sendStat Entry! from type :  " + loginFrom);

		if (!TextUtils.isEmpty(loginFrom))
		{
			String loginstat_sended = PrefUtil.getString(this.context, "login_stat_sended");

			// Any stored value other than exactly "true", including a missing one, means the
			// statistic still needs sending.
			boolean needSendFlag = ("true".equals(loginstat_sended)) ? false : true;

			if (!needSendFlag)
			{
				Logger.debug("LoginStatSender", "need not send stat!");
			}
			else
			{
				new StatSendThread(this, loginFrom).start();
			}
		}
	}

}
