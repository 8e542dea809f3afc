/*
 * Holds a user's id, name, thumbnail and phone, and converts them into an ActionScript UserProfile
 * object. The two static parsers read Qihoo JSON responses. One returns a single profile or null.
 * The other appends contact friends to a list that the caller supplies.
 */
package com.alretix.labsextensions;

import android.text.TextUtils;
import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRENoSuchNameException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREReadOnlyException;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    public String uid;
    public String name;
    public String thumbnail;
    public String phone;

    public FREObject toUserProfile() throws IllegalStateException, FRETypeMismatchException,
            FREInvalidObjectException, FREASErrorException, FRENoSuchNameException,
            FREWrongThreadException, FREReadOnlyException {
        // A null argument array calls the ActionScript no-argument constructor. The properties are
        // then set one by one by name.
        FREObject result = FREObject.newObject("com.alretix.labsextensions.UserProfile", null);

        result.setProperty("uid", FREObject.newObject(uid));
        result.setProperty("name", FREObject.newObject(name));
        result.setProperty("phone", FREObject.newObject(phone));
        result.setProperty("thumbnail", FREObject.newObject(thumbnail));

        return result;
    }

    public static UserProfile parseQihooJson(String json_str) {
        UserProfile userProfile = null;

        // Null or empty input returns null without attempting to parse.
        if(!TextUtils.isEmpty(json_str)) {
            try {
                JSONObject nativeJson = new JSONObject(json_str);
                JSONObject dataJson;

                String status = nativeJson.optString("status");
                // With status "ok" the fields sit under "data". With any other status, or none,
                // they are read from the top level. For example,
                // {"status":"ok","data":{"id":"7","name":"a","avatar":"u"}} gives uid "7", and
                // {"id":"7","name":"a","avatar":"u"} gives the same result.
                if(!TextUtils.isEmpty(status) && status.equals("ok")) {
                    dataJson = nativeJson.getJSONObject("data");
                } else {
                    dataJson = nativeJson;
                }

                userProfile = new UserProfile();
                // getString throws if the key is absent, so a missing id, name or avatar makes the
                // whole result null. phone is never set by this parser.
                userProfile.uid = dataJson.getString("id");
                userProfile.name = dataJson.getString("name");
                userProfile.thumbnail = dataJson.getString("avatar");
            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse failure yields null rather than a partly filled profile.
                userProfile = null;
            }
        }

        return userProfile;
    }

    /**
     * Results are appended to friends, which must be non-null. Existing entries are kept.
     */
    public static void parseQihooContactFriendsJson(String jsonStr, ArrayList<UserProfile> friends) {
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                Log.d("com.alretix.labsextensions.UserProfile", "Contact Friends data:\n" + jsonStr);

                JSONObject jsonObject = new JSONObject(jsonStr);
                // getInt throws if errno is missing. The catch below then ends parsing with
                // nothing added.
                int errno = jsonObject.getInt("errno");
                if(errno != 0) {
                    Log.w("com.alretix.labsextensions.UserProfile", "parseQihooContactFriendsJson Failed!");
                } else {
                    JSONArray friendsJson = jsonObject.getJSONArray("data");
                    int size = friendsJson.length();
                    // A friend missing qid, nick or phone throws inside the loop. Entries added
                    // before it stay in the list, and the rest are skipped.
                    for(int i = 0; i < size; i++) {
                        JSONObject userJson = friendsJson.getJSONObject(i);
                        UserProfile user = new UserProfile();
                        user.uid = userJson.getString("qid");
                        user.name = userJson.getString("nick");
                        // avatar takes precedence over face. When neither key is present,
                        // thumbnail stays null.
                        if(userJson.has("avatar"))
                            user.thumbnail = userJson.getString("avatar");
                        else if(userJson.has("face"))
                            user.thumbnail = userJson.getString("face");
                        user.phone = userJson.getString("phone");
                        friends.add(user);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
