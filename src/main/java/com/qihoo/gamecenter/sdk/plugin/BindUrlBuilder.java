/*
 * Builds the signed GET URL for an account-bind request. Fixed and caller-given parameters are
 * sorted, then concatenated in that order into a signing string. They are also joined with '&'
 * into the query, which ends with the computed sig parameter.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BindUrlBuilder {
	private static final String URL_SIGN_KEY = "YOUR_SIGN_KEY";

	private static String urlEncode(String value) {
		String encoded = value;
		
		try {
			encoded = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return encoded;
	}
	
	private static String computeSignature(String urlParamsSign, String key) {
		// Stays empty when there is nothing to sign, and also when encoding fails.
		String storedSign = "";
		
		if (!TextUtils.isEmpty(urlParamsSign)) {
			String sig;
			try {
				// The key is appended to the raw parameter string before hashing. The hash is then
				// URL-encoded and lowercased, so a non-empty sig is always lowercase.
				sig = URLEncoder.encode(CryptoUtil.hash(urlParamsSign + key),
						"UTF-8").toLowerCase();
			} catch (UnsupportedEncodingException e) {
				sig = storedSign;
				e.printStackTrace();
			}
			
			storedSign = sig;
		}
		
		return storedSign;
	}
	
	public static String buildBindUrl(String account,
	                                    String smsCode,
	                                    String qid) {
		Logger.v("BindUtils", "account = " + account);
		Logger.v("BindUtils", "smscode = " + smsCode);
		Logger.v("BindUtils", "qid = " + qid);
		
		List<String> paramList = new ArrayList<String>();

		paramList.add("account=" + account);
		paramList.add("type=2");
		paramList.add("smscode=" + smsCode);
		paramList.add("qid=" + qid);

		paramList.add("method=CommonAccount.accountBind");
		paramList.add("from=" + DeviceInfo.getFrom());
		paramList.add("v=0.6");
		paramList.add("format=json");

		// Both the signing string and the query follow the order that ParamComparator gives.
		Collections.sort(paramList, new ParamComparator());

		StringBuilder query = new StringBuilder();
		StringBuilder paramsSign = new StringBuilder();

		for (String param : paramList) {
			// Parameters are appended with no separator; for example, "type=2" followed by "v=0.6"
			// gives "type=2v=0.6".
			paramsSign.append(param);
			
			if (param.startsWith("account=")) {
				// account 在 url 中需要 URL 编码，签名时使用原值
				query.append("&account=" + urlEncode(account));
			} else {
				query.append("&" + param);
			}
		}
		
		// 生成签名
		String sig = computeSignature(paramsSign.toString(), URL_SIGN_KEY);
		query.append("&sig=" + sig);
		// 去掉第一个 &
		query.delete(0, 1);
		
		String url = "http://login.gamecenter.example/intf.php?" + query.toString();
		Logger.v("check", url + "\n" + paramsSign.toString());
		
		return url;
	}
}
