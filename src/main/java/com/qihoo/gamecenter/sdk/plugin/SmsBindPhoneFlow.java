/*
 * Binds a phone number by SMS. It sends a text carrying a random code from the device, then polls
 * a check URL with that code until the server returns a final errno or 30 seconds pass. The
 * outcome is returned as a JSON string under the "result" key of a map. context must be set first,
 * because both the message and the URL are built from it.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgent;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.quc.QucIntfUtil;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsBindPhoneFlow {
	public Context context;
	public BindCallback callback;
	public Intent intent;

	Handler handler;

	public SmsBindPhoneFlow() {
		// The no-argument Handler binds to the constructing thread's Looper, so this object must
		// be created on a thread that has one.
		handler = new Handler();
	}

	/**
	 * 生成短信空指令
	 */
	private String buildSmsBody(String randcode) {
		String message = String.format("%s##%s##%s",
				"BDSJ",
				randcode,
				QucIntfUtil.getQucFrom(AppInfoUtil.getAppInfo(context)));

		try {
			message = new String(message.getBytes("UTF-8"), "GB2312");
			Logger.d(TAG, "转码 -> UTF-8 -> GB2312");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		Logger.d(TAG, "upline sms bind = " + message);

		return message;
	}


	private static String buildResultJson(String randCode, int errno) {
		String ret = null;

		try {
			JSONObject object = new JSONObject();

			// isBindSuccess is "yes" only for errno 0, and mobile is always empty.
			if (errno == 0) {
				object.put("isBindSuccess", "yes");
			} else {
				object.put("isBindSuccess", "no");
			}

			object.put("mobile", "");
			object.put("randcode", randCode);
			object.put("errno", errno);

			ret = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns true once the map holds a final result. An empty reply stores errno 9999, and any
	 * errno other than 1020302 is passed through. Errno 1020302 or unparsable JSON returns false,
	 * so polling continues.
	 */
	private static boolean handlePollResult(String randCode, String serverRet, Map extras) {
		boolean result = false;

		if (TextUtils.isEmpty(serverRet)) {
			extras.put("result", buildResultJson(randCode, 9999));
			result = true;
		} else {
			try {
				JSONObject object = new JSONObject(serverRet);
				// A reply without errno reads as -1 and therefore counts as final.
				int errno = object.optInt("errno", -1);
				if (errno == 1020302) {
					// 继续轮询
				} else {
					extras.put("result", buildResultJson(randCode, errno));
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	private static boolean sendSms(String message) {
		boolean result = false;

		try {
			// Returns true as soon as the send call returns without throwing. No sent or delivery
			// intents are passed, so delivery itself is never awaited.
			SmsManager.getDefault().sendTextMessage("10690000002", null,
					message, null, null);
			result = true;
			Logger.d(TAG, "SMS: " + message);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 发送上行短信后轮询绑定结果，30 秒超时。
	 */
	final Map bindPhoneNumber() {
		Map results = new HashMap();

		final String randcode = String.valueOf(Math.abs(new SecureRandom().nextInt()));

		// 发送上行短信
		String smsBody = buildSmsBody(randcode);
		boolean sent = sendSms(smsBody);
		if (sent) {
			Map params = new HashMap();
			params.put("method", "CommonAccount.checkSmsOpRes");
			params.put("op", "BDSJ");
			params.put("randCode", randcode);
			String url = QucIntfUtil.getPassortUrl(params, AppInfoUtil.getAppInfo(this.context));
			Logger.d("BindUtils", "Gen Check sms bind Url: " + url);
			Logger.d(TAG, "check url: " + url);
			HttpServerAgent agent = HttpServerAgentImpl.getInstance(this.context);

			long startTime = System.currentTimeMillis();
			boolean answered = false;

			// Each pass sends a request and then sleeps 5 seconds. With quick replies, requests go
			// out near 0, 5, 10, 15, 20 and 25 seconds, and the calling thread blocks for roughly
			// 30 seconds at most.
			while (System.currentTimeMillis() - startTime < 30 * 1000) {
				String serverRet = agent.doGetHttpRespIgnoreLocal(url, false);
				Logger.d(TAG, "server_ret: " + serverRet);
				if (handlePollResult(randcode, serverRet, results)) {
					answered = true;
					break;
				}

				try {
					Thread.sleep(1000 * 5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// A timeout with no final reply is reported as 9999, the same as an empty reply.
			if (!answered) {
				results.put("result", buildResultJson(randcode, 9999));
			}
		} else {
			// 9997 marks an SMS that could not be sent; no polling happens in that case.
			results.put("result", buildResultJson(randcode, 9997));
		}

		return results;
	}

	private static final String TAG = "UpLineSmsBindPhoneNumber";
}
