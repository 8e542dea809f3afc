/*
 * Builds the shared result object, with errno, errmsg and data keys, as a JSON string.
 */
package com.qihoo.gamecenter.plugin.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    /** {"errno":errno,"errmsg":errmsg,"data":data}; a null data leaves the key out. */
    public static String toJSONString(int errno, String errmsg, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", errno);
            json.put("errmsg", errmsg);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
