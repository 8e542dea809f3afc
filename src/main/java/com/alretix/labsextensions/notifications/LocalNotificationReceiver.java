/*
 * Turns a fired alarm broadcast into a status-bar notification. onReceive checks the action and
 * stores the CODE extra in a field. dispatchNotification then uses that field to reload the
 * notification from the preferences file written when it was scheduled. The notification starts
 * with cleared flags and defaults, and the setup helpers OR options into them. It is posted under
 * the code's hash, so a later one with the same code replaces it.
 */
package com.alretix.labsextensions.notifications;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;

public class LocalNotificationReceiver extends BroadcastReceiver {
	/**
	 * Set by onReceive and read by dispatchNotification, so a dispatch depends on onReceive having
	 * stored the current code first.
	 */
	private String notificationCode = "";
	private String tag = getClass().getName();
	
	@Override
    public void onReceive(Context ctxt, final Intent intent) {	
    	// Broadcasts with any other action are ignored.
    	if ("com.alretix.labsextensions.notifications.LocalNotificationIntentService.BROADCAST".equals(intent.getAction())) {
    		try {  			
    			notificationCode = intent.getExtras().getString("CODE");
    			
    			// An empty code leaves nothing to look up, so only an error is logged.
    			if ("".equals(notificationCode)) {
	    			 Log.e(tag + "::onReceive", "No intent value passed");
	    		} else {
    				Log.d(tag + "::onReceive", "Intent is:" + notificationCode);
		    			
	    			// These checks only choose a log message; dispatch proceeds the same way in
	    			// each case.
	    			if (ctxt != null) {
		    			if (isAppInForeground(ctxt) == false) {
				    		Log.d(tag + "::onReceive", "App is running in background");
				    	} else {			    		
				    		Log.d(tag + "::onReceive", "App is running in foreground");
				    	}
		    		} else {
		    			Log.d(tag + "::onReceive", "App is not running");
		    		}   	  
	    			
	    			if (!"".equals(notificationCode)) {
	    				SharedPreferences nPrefs = getSharedPreferences(ctxt);
				    	// getSharedPreferences returns null after an Error, and in that case no
				    	// notification is shown.
				    	if(nPrefs != null) {
				    		dispatchNotification(ctxt, intent, nPrefs);
				    	}
	    			}
	    			    		
	    		}
    		} catch (Error e) {
    			Log.e(tag + "::onReceive", e.getMessage());
    		}    
    	} 
	}

	/**
	 * Returns true only when a process whose name equals the package name has foreground
	 * importance. A null process list, or a process with a suffixed name, yields false.
	 */
	private boolean isAppInForeground(Context context) {
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	    if (appProcesses == null) {
	        return false;
	    }
	    final String packageName = context.getPackageName();
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	private SharedPreferences getSharedPreferences(Context ctxt) {
		SharedPreferences nPrefs = null;
	    try {
	    	nPrefs = ctxt.getSharedPreferences("com.alretix.labsextensions.notifications.LocalNotificationManager", Context.MODE_PRIVATE);	    	
	    } catch (Error e) {
	    	Log.w(tag + "::getSharedPreferences", "Unable to load shared preference:" + e.getMessage());
	    }
    	
        return nPrefs;
	}
	
	private void dispatchNotification(Context ctxt, Intent intent, SharedPreferences nPrefs) {
		try {
			// The class name is stored under the code followed by "activityClassName", so code
			// "g1" reads key "g1activityClassName". An absent key gives an empty string.
			LocalNotification localNotification = new LocalNotification(nPrefs.getString(this.notificationCode + "activityClassName", ""));
        	localNotification.deserialize(nPrefs , notificationCode);

    		if (localNotification != null) {	  				
		        NotificationManager mgr;
		        mgr = (NotificationManager)ctxt.getSystemService(Context.NOTIFICATION_SERVICE);		        
		        
		        Log.d(tag + "::ActivityClassName", localNotification.activityClassName);
		        
		        Intent tapIntent = new Intent();
				
				tapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				// Only with hasAction does a tap target the intent service and pass the activity
				// class name; otherwise the intent names no component.
				if (localNotification.hasAction) {
	        		tapIntent.setClassName(ctxt, LocalNotificationIntentService.class.getName());
					tapIntent.putExtra(LocalNotificationManager.MAIN_ACTIVITY_CLASS_NAME_KEY, localNotification.activityClassName);
				}		
										
				// Shares the code hash with the alarm and the posted notification.
				// FLAG_CANCEL_CURRENT replaces a stale tap intent for the same code.
				PendingIntent pendingIntent = PendingIntent.getService(ctxt, 
																	   localNotification.code.hashCode(), 
																	   tapIntent, 
																	   PendingIntent.FLAG_CANCEL_CURRENT);
					
				Notification notification = new Notification(localNotification.iconResourceId, localNotification.tickerText, System.currentTimeMillis());
				
				// Both fields are cleared before the setup helpers run, because each helper only
				// ORs bits in; resetting them later would wipe those bits.
				notification.flags = 0;
				notification.defaults = 0;
					
				setupSound(localNotification, notification);
				setupVibrate(localNotification, notification);
				setupLight(localNotification, notification);

				setupMiscellaneous(localNotification, notification);

				notification.number = localNotification.numberAnnotation;
					
				notification.setLatestEventInfo(ctxt, localNotification.title, localNotification.body, pendingIntent);
								
				Log.d(tag + "::dispatchNotification", "Called with notification code: " + localNotification.code);
				
		        mgr.notify(localNotification.code.hashCode(), notification);
			}
		} catch (Error e) {
			Log.w(tag + "::dispatchNotification", "Unable to build notification:" + e.getMessage());
		}
	}
	
	private void setupSound(LocalNotification localNotification, Notification notification) {
		if (localNotification.playSound) {
			notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
		} else {
			notification.sound =  null;
		}
	}
			
	private void setupVibrate(LocalNotification localNotification, Notification notification) {
		if (localNotification.vibrate) {
			notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
		} else {
			// A one-element pattern holds only a zero start delay and no on-periods, so nothing
			// vibrates.
			long vibrationPattern[] = new long[1];
				
			vibrationPattern[0] = 0l;
				
			notification.vibrate = vibrationPattern;
		}
	}
			
	private void setupLight(LocalNotification localNotification, Notification notification) {
		// Light always on, should this be configurable?
		notification.defaults = notification.defaults | Notification.DEFAULT_LIGHTS;
	}	
			
	/**
	 * Each option sets its own flag independently, so any combination can be active at once.
	 */
	private void setupMiscellaneous(LocalNotification localNotification, Notification notification) {
		// Turn off the notification on select
		if (localNotification.cancelOnSelect == true) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		
		// Repeat the notification until it's acknowledged by the user.
		if (localNotification.repeatAlertUntilAcknowledged == true) {
			notification.flags |= Notification.FLAG_INSISTENT;
		}
		
		// Act on the alert (vibrate/sound/light) only on first notification
		if (localNotification.alertPolicy.compareTo("firstNotification") == 0) {
			notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		}
		
		// Show as an ongoing event
		if (localNotification.ongoing == true) {
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
		}
	}
	
}
