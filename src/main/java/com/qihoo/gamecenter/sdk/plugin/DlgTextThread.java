/*
 * Decides the invite task's cacheState on its own thread and then posts DlgTextCallback to the
 * task's handler. The state is noLogin without a login token, or hascache when FriendCache holds
 * entries for the app_key (resultJson then holds a cached page). Otherwise it is userAgree when
 * the usr_agree_access_contacts preference is "true", and the result of fetchDlgText in every
 * other case.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class DlgTextThread extends Thread {
	final InviteListTask task;
	
	DlgTextThread(InviteListTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		Logger.debug("Plugin.getInviteAvailableList.Worker", "GetDlgTxt Thread Entered!");
		// A task cancelled before this thread ran posts nothing.
		if (task.running) {
			task.cacheState = null;
			boolean hasLogin = false;
			// A null intent counts as not logged in, which also keeps the later getStringExtra
			// calls from running on null.
			if (task.intent != null) {
				if (!TextUtils.isEmpty (LoginState.getLoginToken())) {
					hasLogin = true;
				}
			}
			if (!hasLogin) {
				task.cacheState = "noLogin";
			}
			if (TextUtils.isEmpty (task.cacheState)) {
				boolean hasCache = task.cache.hasCache(task.intent.getStringExtra ("app_key"));
				if (hasCache) {
					Logger.debug("Plugin.getInviteAvailableList.Worker", "has cache");
					JSONObject res = new JSONObject();
					try {
                    	res.put ("errno", 0);
                    	res.put ("errmsg", "ok");
                    	// A JSONException leaves res partly filled, and it is still serialized
                    	// into resultJson.
                    	res.put ("data", task.cache.query(task.start, 
                    				task.count, task.intent.getStringExtra ("app_key"), 
                    				task.intent.getStringExtra ("nike_like")));
                    } catch (JSONException e) {
                    }
                    task.resultJson = res.toString();
                    if (!TextUtils.isEmpty (task.resultJson)) {
                    	task.cacheState = "hascache";
                    }
				}
			}
			if (TextUtils.isEmpty (task.cacheState)) {
				String userAgree = PrefUtil.getString (task.context, "usr_agree_access_contacts");
				if ("true".equals (userAgree)) {
					task.cacheState = "userAgree";
				} else {
					task.cacheState = task.fetchDlgText ();
				}
			}
			task.handler.postDelayed (new DlgTextCallback(this), 0);
		}
	}
}
