/*
 * Serves as the general extension context: it exposes the native functions to ActionScript by name
 * and acts as the target for notification events. On construction it registers itself in a static
 * field of LocalNotificationManager, which is how notification code finds a context to dispatch
 * through. dispose removes that registration only when it still points at this instance.
 * getFunctions builds a new name-to-function map on each call.
 */
package com.alretix.labsextensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.alretix.labsextensions.crittercism.InitCrittercism;
import com.alretix.labsextensions.functions.EnableMuteSwitchFunction;
import com.alretix.labsextensions.functions.GetDeviceInfo;
import com.alretix.labsextensions.functions.GetAlretixUniqueIDFunction;
import com.alretix.labsextensions.functions.GetUDIDFunction;
import com.alretix.labsextensions.functions.IsSupportedFunction;
import com.alretix.labsextensions.functions.RateMeFunction;
import com.alretix.labsextensions.functions.SetClipBoardStringFunction;
import com.alretix.labsextensions.functions.StartBIFunction;
import com.alretix.labsextensions.notifications.CancelAllNotifications;
import com.alretix.labsextensions.notifications.CancelNotification;
import com.alretix.labsextensions.notifications.CreateNotificationManager;
import com.alretix.labsextensions.notifications.GetNotificationToken;
import com.alretix.labsextensions.notifications.LocalNotificationManager;
import com.alretix.labsextensions.notifications.RegisterForRemoteNotifications;
import com.alretix.labsextensions.notifications.ScheduleNotification;

import java.util.HashMap;
import java.util.Map;

public class LabsExtensionContext extends FREContext
{
	//--------------------------------CONST------------------------------
	//Notifier Event name
	static final String NOTIFICATION_SELECTED = "notifictionSelected";
	/**
	 * Passed as the level argument of the status event. ActionScript listeners receive it together
	 * with the event code.
	 */
	static final String STATUS = "status";
	private static final String KEY  = "LabsExtensionContext";
	
	/**
	 * Public, and nothing in this class assigns it.
	 */
	public LocalNotificationManager notificationManager;
	
	String selectedNotificationData = "";
	
	private String tag = "com.alretix.labsextensions.LabsExtensionContext";
	
	public LabsExtensionContext()
	{
		// The field is static, so only the last constructed context is reachable from notification
		// code. Constructing a second context takes over from the first.
		LocalNotificationManager.freContextInstance = this;
		Log.d("LabsExtensionContext::LocalNotificationManager", "cache instance");
		Log.i(tag, "Creating LabsExtensionContext");
	}
	
	@Override
	public void dispose()
	{
		// Cleared so notification code no longer dispatches into a disposed context. A newer
		// context that registered itself since keeps its registration.
		if (LocalNotificationManager.freContextInstance == this)
			LocalNotificationManager.freContextInstance = null;
		Log.i(tag, "Dispose context");
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Log.i(tag, "Creating function Map");
		// Each call builds a new map with fresh function instances. Nothing is cached between
		// calls.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put("enableDeviceMuteSwitch", new EnableMuteSwitchFunction());
		functionMap.put("getDeviceInfo", new GetDeviceInfo());
		functionMap.put("getUDID", new GetUDIDFunction());
		// Both ActionScript names are backed by separate instances of the same class, so they
		// behave identically.
		functionMap.put("getSecureUDID", new GetUDIDFunction());
		functionMap.put("getAlretixUniqueID", new GetAlretixUniqueIDFunction());
		functionMap.put("rateMe", new RateMeFunction());
		functionMap.put("setClipboardString", new SetClipBoardStringFunction());
		functionMap.put("startBI", new StartBIFunction());
		functionMap.put("isSupported", new IsSupportedFunction());
		
		// Local Notifications
		functionMap.put("createNotificationManager", new CreateNotificationManager());
		// These keys are the exact strings ActionScript uses to call the functions. Renaming a key
		// breaks the call from the ActionScript side.
		functionMap.put("scheduleLocalNotification", new ScheduleNotification());
		functionMap.put("cancelAllLocalNotifications",new CancelAllNotifications());
		functionMap.put("cancelLocalNotification", new CancelNotification());
		
		// Remote ( Push ) Notification
		functionMap.put("registerForRemoteNotifications",new RegisterForRemoteNotifications());
		functionMap.put("getNotificationToken", new GetNotificationToken());

		functionMap.put("initCrittercism", new InitCrittercism());
		
		return functionMap;
	}
	
	public void dispatchNotificationSelectedEvent(){
		// dispatchStatusEventAsync queues the event to ActionScript rather than delivering it
		// inline, with code NOTIFICATION_SELECTED and level "status".
		dispatchStatusEventAsync(NOTIFICATION_SELECTED, STATUS);
	}

	public String getIdentifier() 
	{
		// Returns the log tag string, not the context key.
		return tag;
	}
}
