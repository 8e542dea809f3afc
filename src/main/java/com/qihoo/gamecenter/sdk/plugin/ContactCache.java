/*
 * Reads the contacts cache file and looks entries up in it.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Contacts synced with the server (qid, nick, encoded phone), kept in the user cache file contacts.json. */
final class ContactCache {
    static List<JSONObject> loadAll(Context context) {
        String text = OfflineCacheManager.readUserCache(context, "contacts.json");
        // A missing or empty file gives null, not an empty list.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws if any element is not an object, and that fails the whole
                // load.
                list.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            Logger.d("Plugin.ContactCache", "bad cache", e);
            // Bad JSON also gives null, so callers must check for null in every failing case.
            return null;
        }
        return list;
    }

    static JSONObject findByPhone(Context context, String encodedPhone) {
        List<JSONObject> list = loadAll(context);
        for (int i = 0; list != null && i < list.size(); i++) {
            // Compares against the stored encoded form; encodedPhone must not be null. The first
            // match wins.
            if (encodedPhone.equals(list.get(i).optString("phone"))) {
                return list.get(i);
            }
        }
        return null;
    }
}
