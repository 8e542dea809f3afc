/*
 * Handles the add-friends plugin call: dispatch only logs and hands this handler, the intent and
 * the callback to a new AddFriendsTask, and the static filterNewFriends post-processes a server
 * reply.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

public final class AddFriendsHandler implements PluginHandler {
	
	Context context;
	String text;
	
	public AddFriendsHandler(Context context) {
		this.context = context;
	}

	/**
	 * Runs data.newfriends through CryptoUtil.saveNewFriends and then normalizeFriends, and
	 * re-serializes the object. A reply without data is passed through re-serialized, and any
	 * parse or processing failure returns the input text unchanged.
	 */
	static String filterNewFriends(Context context, String result) {
        String resultS = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject dataJO = jsonObject.optJSONObject ("data");
            if (dataJO != null) {
            	CryptoUtil.saveNewFriends(context, dataJO.optJSONArray("newfriends"));
            	CryptoUtil.normalizeFriends(dataJO.optJSONArray("newfriends"));
            }

            resultS = jsonObject.toString();
        } catch (Exception e) {

            resultS = result;
        }
        return resultS;
    }
	
	@Override
	public final void dispatch(Context context, int methodId, Intent intent, IDispatcherCallback callback) {
		Logger.debug ("Plugin.AddFriendsTask", "begin AddFriendsTask... ");
        new AddFriendsTask(this, intent, callback).execute(new Void[0]);
	}
}
