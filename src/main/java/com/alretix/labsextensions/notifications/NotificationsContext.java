/*
 * Provides the notifications extension context. Its tag is built from the extension name, so
 * "labs" gives "labs.notifications.NotificationsContext". getIdentifier exposes that tag so the
 * functions can log under it.
 */
package com.alretix.labsextensions.notifications;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.alretix.labsextensions.functions.IsSupportedFunction;

import java.util.HashMap;
import java.util.Map;

/**
 *	Parent context for notification and its functions.
 */
public class NotificationsContext extends FREContext {
	private Map<String, FREFunction> map = null;
	private String tag;
	
	public final static String KEY = "NotificationsContext";
	
	public String getIdentifier() {
		return this.tag;
	}
	
	public NotificationsContext(String extensionName) {
		this.tag = extensionName + ".notifications." + NotificationsContext.KEY;
		Log.i(this.tag, "Creating context");
	}
	
	@Override
	public void dispose() {
		Log.i(this.tag, "Dispose context");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.i(this.tag, "getFunctions");

		// A fresh map is built on every call. Its keys are the names the runtime uses to invoke
		// the five functions, and one key is taken from RegisterForRemoteNotifications.KEY.
		this.map = new HashMap<String, FREFunction>();
		this.map.put("isSupported", new IsSupportedFunction());	
		this.map.put("scheduleLocalNotification", new ScheduleNotification());
		this.map.put("cancelAllLocalNotifications", new CancelAllNotifications());
		this.map.put(RegisterForRemoteNotifications.KEY, new RegisterForRemoteNotifications());
		this.map.put("getNotificationToken", new GetNotificationToken());
		
		return this.map;
	}
}
