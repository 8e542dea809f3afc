/*
 * Reads a notification description from ActionScript and passes it to the context's notification
 * manager. A LocalNotification starts with defaults for the current activity's class name, and
 * each property read below overrides one field. Any Throwable is caught, logged and returned as
 * the string, including too few arguments, a non-LabsExtensionContext caller or a missing manager.
 */
package com.alretix.labsextensions.notifications;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;
import com.alretix.labsextensions.utils.ExtensionUtils;

/**
 * Stores the notification given as the second argument and sets its alarm fireDate seconds ahead.
 * Its property names are the LocalNotification field names; a missing one keeps the default.
 * Returns null on success or an "Exception! " string.
 */
public class ScheduleNotification implements FREFunction {

	public static final String KEY = "scheduleLocalNotification";
	private String tag;

	@Override
	public FREObject call(FREContext flexContext, FREObject[] args) {
		FREObject returnValue = null;
		LabsExtensionContext context = (LabsExtensionContext) flexContext;
		tag = context.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);

		try {
			// Only the second argument is read; the first is not used here.
			FREObject object = args[1];
			LocalNotification notification = new LocalNotification(context.getActivity().getClass().getName());
			// Each read falls back to the field's current value. So {"title": "Hi", "fireDate":
			// 60} changes only title and fireDate and leaves every other field as constructed.
			notification.code = ExtensionUtils.getStringProperty(object, "code", notification.code);
			notification.tickerText = ExtensionUtils.getStringProperty(object, "tickerText", notification.tickerText);
			notification.title = ExtensionUtils.getStringProperty(object, "title", notification.title);
			notification.body = ExtensionUtils.getStringProperty(object, "body", notification.body);
			notification.playSound = ExtensionUtils.getBooleanProperty(object, "playSound", notification.playSound);
			notification.soundName = ExtensionUtils.getStringProperty(object, "soundName", notification.soundName);
			notification.vibrate = ExtensionUtils.getBooleanProperty(object, "vibrate", notification.vibrate);
			// A property of the wrong type keeps the default instead of failing the call.
			notification.iconResourceId = ExtensionUtils.getIntProperty(object, "iconResourceId", notification.iconResourceId);
			notification.numberAnnotation = ExtensionUtils.getIntProperty(object, "numberAnnotation", notification.numberAnnotation);
			notification.cancelOnSelect = ExtensionUtils.getBooleanProperty(object, "cancelOnSelect", notification.cancelOnSelect);
			notification.repeatAlertUntilAcknowledged = ExtensionUtils.getBooleanProperty(object, "repeatAlertUntilAcknowledged", notification.repeatAlertUntilAcknowledged);
			notification.ongoing = ExtensionUtils.getBooleanProperty(object, "ongoing", notification.ongoing);
			notification.alertPolicy = ExtensionUtils.getStringProperty(object, "alertPolicy", notification.alertPolicy);
			// fireDate is read as an int number of seconds from now, so 60 sets the alarm a minute
			// after the call.
			notification.fireDate = ExtensionUtils.getIntProperty(object, "fireDate", notification.fireDate);
			notification.hasAction = ExtensionUtils.getBooleanProperty(object, "hasAction", notification.hasAction);

			// createNotificationManager must have run first.
			context.notificationManager.notify(notification);
		} catch (Throwable e) {
			// Because Throwable is caught, nothing from this call escapes to the runtime; the
			// error text becomes the return value.
			e.printStackTrace();
			Log.e("Unhandled exception", e.toString());
			try {
				returnValue = FREObject.newObject("Exception! " + e);
			} catch (FREWrongThreadException wte) {
				wte.printStackTrace();
			}
		}
		return returnValue;
	}
}
