/*
 * Handles the service start that a notification tap triggers. If the intent names an activity
 * class, it starts that activity, then marks a selection in LocalNotificationManager and tells the
 * registered context, if any. It stops itself right away and can't be bound.
 */
package com.alretix.labsextensions.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by a tap on a posted notification: opens the game's activity and tells the newest
 * extension context that a notification was selected.
 */
public class LocalNotificationIntentService extends Service {
	private String tag = getClass().getName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String activityClassName = intent == null ? null : intent.getStringExtra(LocalNotificationManager.MAIN_ACTIVITY_CLASS_NAME_KEY);
		Log.d(tag + "::onStartCommand", "Activity: " + activityClassName);

		if (activityClassName != null) {
			Intent activityIntent = new Intent();
			activityIntent.setClassName(this, activityClassName);
			// NEW_TASK is required to start an activity from a service; SINGLE_TOP reuses an
			// instance already on top instead of stacking another.
			activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(activityIntent);
		}

		// The flag is set whether or not a context is registered.
		LocalNotificationManager.wasNotificationSelected = true;
		if (LocalNotificationManager.freContextInstance != null) {
			LocalNotificationManager.freContextInstance.dispatchNotificationSelectedEvent();
		}

		stopSelf(startId);
		// The service is not restarted if its process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
