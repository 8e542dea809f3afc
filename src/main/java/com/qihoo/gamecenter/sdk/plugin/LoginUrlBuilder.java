/*
 * Builds signed GET URLs for the login server. buildSignedUrl adds fixed from, v and format
 * parameters and sorts every name=value pair with ParamComparator. It signs the raw concatenation
 * plus URL_SIGN_KEY through CryptoUtil.hash and appends the lowercased sig. buildCheckUrl and
 * genRandCode supply the SMS-registration check.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Signed URLs of the login server's interface, signed as BindUrlBuilder signs. */
public final class LoginUrlBuilder {
    private static final String URL_SIGN_KEY = "YOUR_SIGN_KEY";

    static String genRandCode() {
        // Decimal text of the absolute value of a SecureRandom int, used as the SMS rand code.
        return String.valueOf(Math.abs(new SecureRandom().nextInt()));
    }

    /** The URL polled after the registration SMS: it answers whether the SMS with randCode has arrived. */
    static String buildCheckUrl(Context context, String randCode, String channel, String pid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "CommonAccount.checkSmsReg");
        params.put("randcode", randCode);
        params.put("channel", channel);
        params.put("pid", pid);
        return buildSignedUrl(params);
    }

    /** The login server's URL (setting qihoo.loginUrl) with the params, from, v, format and sig. */
    public static String buildSignedUrl(Map<String, String> params) {
        List<String> paramList = new ArrayList<String>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Values go into the list unencoded; a null value becomes the text "null".
            paramList.add(param.getKey() + "=" + param.getValue());
        }
        paramList.add("from=" + DeviceInfo.getFrom());
        paramList.add("v=0.6");
        paramList.add("format=json");
        // Sorting whole "name=value" strings fixes the order that both the signature and the query
        // use. Example: b=2 and a=x y, together with the three fixed pairs, sort to a=x y, b=2,
        // format=json, from=…, v=0.6.
        Collections.sort(paramList, new ParamComparator());
        StringBuilder query = new StringBuilder();
        StringBuilder paramsSign = new StringBuilder();
        try {
            for (String param : paramList) {
                // The signed text joins the raw pairs with no separator, e.g. "a=x
                // yb=2format=json…", while the query encodes only the values: "a=x+y&b=2&…".
                paramsSign.append(param);
                int equals = param.indexOf('=');
                query.append(query.length() == 0 ? "" : "&").append(param.substring(0, equals + 1))
                        .append(URLEncoder.encode(param.substring(equals + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        String sig = CryptoUtil.hash(paramsSign + URL_SIGN_KEY).toLowerCase();
        // The qihoo.loginUrl system property, when set, replaces the built-in address.
        return System.getProperty("qihoo.loginUrl", "http://login.gamecenter.example/intf.php") + "?" + query + "&sig=" + sig;
    }
}
