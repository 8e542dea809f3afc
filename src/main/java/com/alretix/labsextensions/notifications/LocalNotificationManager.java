/*
 * Schedules and cancels delayed local notifications through the alarm service. notify saves a
 * notification under its code in a private preferences file, then sets a wakeup alarm whose
 * broadcast carries only that code. Alarms are keyed by the code's hash, so cancel must rebuild an
 * identical broadcast intent with that hash to find one.
 */
package com.alretix.labsextensions.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.alretix.labsextensions.LabsExtensionContext;

public class LocalNotificationManager {
	private String tag = getClass().getName();
	
	private AlarmManager alarmManager = null;
	private PendingIntent pendingIntent = null;
	private Context androidActivity;
	private Context androidContext;
	
	public static boolean wasNotificationSelected = false;
	
	public static final String MAIN_ACTIVITY_CLASS_NAME_KEY = "com.alretix.labsextensions.notifications.mainActivityClassNameKey";
	
	public static LabsExtensionContext freContextInstance = null;
	
	/**
	 * Clears the notifications this app is showing as soon as a manager is created, before any new
	 * alarm is set.
	 */
	public LocalNotificationManager(Context activity) {
		this.androidActivity = activity;
		this.androidContext = activity.getApplicationContext();
			
		alarmManager =(AlarmManager)androidContext.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notificationManager = (NotificationManager)androidContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();       
        Log.d("LocalNotificationManager::activityClassName", activity.getClass().getName());
	}
	
	public void notify (LocalNotification localNotification) {
		localNotification.log(tag);
		// fireDate is a delay in seconds on the boot-relative clock: 60 gives now plus 60000 ms. A
		// negative delay lands in the past, so the call returns without scheduling anything.
		long fireTime = SystemClock.elapsedRealtime() + localNotification.fireDate * 1000;
		if (fireTime < SystemClock.elapsedRealtime()) {
			return;
		}
		
		Log.d(tag + "::notify", "delay: " + fireTime);
				
		SharedPreferences nPrefs = this.androidActivity.getSharedPreferences("com.alretix.labsextensions.notifications.LocalNotificationManager", Context.MODE_PRIVATE);
		
		// This must be written before the alarm is set, because the receiver reloads every field
		// except the code from this file.
		localNotification.serialize(nPrefs, localNotification.code);
		
		Intent intentToFire = new Intent("com.alretix.labsextensions.notifications.LocalNotificationIntentService.BROADCAST");
		
		intentToFire.putExtra("CODE", localNotification.code);
		
		// The code's hash is the request code, and FLAG_CANCEL_CURRENT replaces an earlier pending
		// broadcast with that hash, so scheduling the same code again supersedes its old alarm.
		pendingIntent = PendingIntent.getBroadcast(androidContext, localNotification.code.hashCode(), intentToFire, PendingIntent.FLAG_CANCEL_CURRENT);		
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, fireTime, pendingIntent);		
		
		Log.d(tag + "::notify", "Alarm " + localNotification.code.hashCode() + " set for " + fireTime);
	}
	
	public void cancel (String alarmId) {		
		// Must match the intent used in notify() for the alarm to be found
		Intent intentToFire = new Intent("com.alretix.labsextensions.notifications.LocalNotificationIntentService.BROADCAST");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this.androidContext, alarmId.hashCode(), intentToFire, PendingIntent.FLAG_CANCEL_CURRENT);
		
		try {
			cancelAlarm(pendingIntent);
		} catch (Error e) {
			Log.d(tag + "::cancel","could not cancel alarm:" + e.getMessage());
		}
		
		Log.d(tag + "::cancel", "Alarm " + alarmId.hashCode());
	}
	
	//
	// This is not necessarily an efficient way to cancel all notifications.
	//
	// Right now the limitation of this approach is we need to know the number of notifications
	// we want to cancel.  There is no method to enumerate through existing alarms.
	//
	public void cancelAll (String gameID) {
		Log.d(tag + "::cancelAll", "Called");

		// Tries gameID plus "1" through gameID plus "99", so "g" cancels "g1" to "g99"; codes
		// outside that pattern are left alone.
		for (int i = 1; i < 100; i++) {
			cancel(gameID + Integer.toString(i));

		}
	}

	private void cancelAlarm(PendingIntent pi) {
		Log.d(tag + "::cancelAlarm", "Cancel all notifications");
		alarmManager.cancel(pi);
	}	
}
