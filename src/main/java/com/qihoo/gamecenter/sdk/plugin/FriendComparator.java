/*
 * Sorts invite-list entries on four keys in turn, and each later key only breaks ties left by the
 * earlier ones.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.Comparator;

import org.json.JSONObject;

/** Friends first, then people with an account (a qid), then those already invited, then by nick. */
final class FriendComparator implements Comparator<JSONObject> {
    final InviteListManager manager;

    FriendComparator(InviteListManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(JSONObject a, JSONObject b) {
        // Subtracting a's flag from b's puts the larger flag first. If a has is_friend 1 and b has
        // 0, the result is 0 - 1 = -1, so a sorts first. Missing flags count as 0.
        int order = b.optInt("is_friend") - a.optInt("is_friend");
        if (order == 0) {
            // A missing qid reads as empty, so it ranks the same as an empty one.
            order = (b.optString("qid").isEmpty() ? 0 : 1) - (a.optString("qid").isEmpty() ? 0 : 1);
        }
        if (order == 0) {
            order = b.optInt("is_invited") - a.optInt("is_invited");
        }
        // The final tie-break compares nicks with String.compareTo, in ascending order.
        return order != 0 ? order : a.optString("nick").compareTo(b.optString("nick"));
    }
}
