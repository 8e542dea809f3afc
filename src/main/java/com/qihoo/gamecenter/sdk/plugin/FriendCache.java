/*
 * Keeps one process-wide map from app key to a copy of the last invite list. Lists are stored
 * whole by save and read back in slices by query, optionally filtered by nick. Every method locks
 * the single instance, so threads saving and threads querying never interleave.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The invite list computed last, per app key, read a page at a time. */
final class FriendCache {
    private static FriendCache instance;
    private final Map<String, List<JSONObject>> friends = new HashMap<String, List<JSONObject>>();

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still share one
     * instance.
     */
    static synchronized FriendCache getInstance(Context context) {
        if (instance == null) {
            instance = new FriendCache();
        }
        return instance;
    }

    synchronized boolean hasCache(String appKey) {
        return friends.containsKey(appKey);
    }

    synchronized void clear() {
        friends.clear();
    }

    /**
     * Stores a shallow copy, so later changes to the caller's list don't reach the cache, though
     * the JSONObjects themselves are shared. Saving again under the same key replaces the earlier
     * list.
     */
    synchronized void save(List<JSONObject> list, String appKey) {
        friends.put(appKey, new ArrayList<JSONObject>(list));
    }

    /** count friends from start (both numbers as text; missing: from 0, all), only nicks holding nickLike if given. */
    synchronized JSONArray query(String start, String count, String appKey, String nickLike) {
        List<JSONObject> list = friends.get(appKey);
        // A key with no entry gives null, which differs from the empty array returned when nothing
        // matches.
        if (list == null) {
            return null;
        }
        // Text that is not a number makes parseInt throw NumberFormatException.
        int from = TextUtils.isEmpty(start) ? 0 : Integer.parseInt(start);
        int max = TextUtils.isEmpty(count) ? Integer.MAX_VALUE : Integer.parseInt(count);
        JSONArray page = new JSONArray();
        int index = 0;
        for (JSONObject friend : list) {
            if (TextUtils.isEmpty(nickLike) || friend.optString("nick").contains(nickLike)) {
                // index counts only friends that pass the nick filter, so start is a position in
                // the filtered list. Example: five matches, start "2", count "2": matches 0 and 1
                // are skipped, 2 and 3 are added, and 4 is left out because the page is full.
                if (index++ >= from && page.length() < max) {
                    page.put(friend);
                }
            }
        }
        return page;
    }
}
