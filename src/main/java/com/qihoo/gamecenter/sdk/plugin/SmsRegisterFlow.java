/*
 * Registers by SMS. A message carrying a random code and the channel is sent to a fixed number,
 * then a check URL is polled until the server returns a final inner result or 30 seconds pass.
 * start2 stores the context, intent and callback, then hands this object to a RegisterThread.
 * register returns a map whose "result" entry is either the server's inner JSON or a local failure
 * JSON.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsRegisterFlow {

	private static final String TAG = "UpLineSmsRegister";

	Handler handler;
	PluginCallback callback;

	Context context;
	Intent intent;

	public SmsRegisterFlow() {
		// new Handler() ties itself to the creating thread's Looper, so this object must be
		// constructed on a thread that has one.
		handler = new Handler();
	}

	/**
	 * 生成短信空指令
	 *
	 * @param userID
	 *            userID，为空时使用 auto
	 * @param randcode
	 *            验证码
	 */
	private static String buildSmsBody(String userID, String randcode) {
		String versionFlag = "no";
		String separator = "##";
		String channel = DeviceInfo.getFrom();

		// A non-empty ID is never sent as is, only as its lowercased hash. register always passes
		// "", so its messages always start with "auto".
		if (TextUtils.isEmpty(userID)) {
			userID = "auto";
		} else {
			userID = CryptoUtil.hash(userID).toLowerCase();
		}
		String message = String.format("%s" + separator + "%s" + separator + "%s" + separator
				+ "%s", userID, randcode, channel, versionFlag);
		try {
			message = new String(message.getBytes("UTF-8"), "GB2312");
			Logger.d(TAG, "转码 -> UTF-8 -> GB2312");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return message;
	}

	private static String buildResultJson(String randCode, int errno) {
		String ret = null;

		try {
			JSONObject object = new JSONObject();
			// Local failures always report isregsucc "no" with an empty mobile.
			object.put("isregsucc", "no");
			object.put("mobile", "");
			object.put("randcode", randCode);
			object.put("errno", errno);

			ret = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}

	private static boolean sendSms(String message) {
		boolean result = false;

		try {
			SmsManager.getDefault().sendTextMessage("10690000001", null,
					message, null, null);
			result = true;
			Logger.d(TAG, "SMS: " + message);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private static boolean handlePollResult(String randCode, String serverRet,
			Map extras) {
		boolean result = false;

		// Two levels are read. The outer errno must be 0, or the poll ends with 9999. The inner
		// "data" object then decides: 1020302 keeps polling and anything else is final. A missing
		// "data" or bad JSON throws JSONException, which returns false, so polling continues.
		if (TextUtils.isEmpty(serverRet)) {
			extras.put("result", buildResultJson(randCode, 9999));
			result = true;
		} else {
			try {
				String data = null;

				JSONObject object = new JSONObject(serverRet);
				if (object.optInt("errno", -1) == 0) {
					data = object.getJSONObject("data").toString();
				} else {
					extras.put("result", buildResultJson(randCode, 9999));
					return true;
				}

				object = new JSONObject(data);
				if (object.optInt("errno", -1) == 1020302) {
					// 继续轮询
				} else {
					// The server's inner object is returned as is, not rebuilt through
					// buildResultJson.
					extras.put("result", object.toString());

					Logger.d(TAG, "轮询返回：" + object.toString());

					// 保存 devicetoken 和 mobile
					String devicetoken = object.optString("devicetoken", "");
					// The token is saved only when devicetoken and mobile are both non-empty.
					if (!TextUtils.isEmpty(devicetoken)) {
						String mobile = object.optString("mobile", "");
						if (!TextUtils.isEmpty(mobile)) {
							CryptoUtil.saveDeviceToken(devicetoken, mobile);
						}
					}

					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 发送上行短信后轮询服务器结果，30 秒超时。
	 */
	final Map register() {
		Map results = new HashMap();

		String randcode = LoginUrlBuilder.genRandCode();

		// 发送上行短信
		String smsBody = buildSmsBody("", randcode);
		boolean sent = sendSms(smsBody);
		if (sent) {
			String pid = IntentParser.getPid(intent);
			String channel = ChannelUtil.getChannel(context);

			// 短信轮询
			String url = LoginUrlBuilder.buildCheckUrl(context, randcode, channel, pid);
			Logger.d(TAG, "check url: " + url);
			HttpAgent agent = HttpAgentImpl.getInstance(context,
					CryptoUtil.getUserAgent());

			int retry = 0;
			long startTime = System.currentTimeMillis();
			while (true) {

				// The sleep comes before each request: 5 seconds first, 2 seconds on retries 1 and
				// 2, then 5 seconds. With quick replies, requests go out near 5, 7, 9, 14, 19, 24
				// and 29 seconds, and the next wait passes 30 seconds and ends the loop.
				try {
					if (1 == retry || 2 == retry) {
						Thread.sleep(2 * 1000);
					} else {
						Thread.sleep(5 * 1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The timeout is checked after the sleep, so a timed-out run never sends one more
				// request.
				if (System.currentTimeMillis() - startTime >= 30 * 1000) {
					results.put("result", buildResultJson(randcode, 9999));
					break;
				}

				String serverRet = agent.doGet(url);
				Logger.d(TAG, "server_ret: " + serverRet);
				if (handlePollResult(randcode, serverRet, results)) {
					break;
				}

				++retry;
			}
		} else {
			// 9997 marks a send failure, and no polling is done.
			results.put("result", buildResultJson(randcode, 9997));
		}

		return results;
	}

	public final void start2(Context context, Intent intent,
			PluginCallback pluginCallback) {
		// All three fields are assigned before start(), so the new thread sees them already set.
		this.context = context;
		this.intent = intent;
		this.callback = pluginCallback;

		new RegisterThread(this).start();
	}
}
