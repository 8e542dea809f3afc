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
		FREObject retrunValue = null;
		LabsExtensionContext context = (LabsExtensionContext) flexContext;
		tag = context.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);

		try {
			FREObject object = args[1];
			LocalNotification n = new LocalNotification(context.getActivity().getClass().getName());
			n.code = ExtensionUtils.getStringProperty(object, "code", n.code);
			n.tickerText = ExtensionUtils.getStringProperty(object, "tickerText", n.tickerText);
			n.title = ExtensionUtils.getStringProperty(object, "title", n.title);
			n.body = ExtensionUtils.getStringProperty(object, "body", n.body);
			n.playSound = ExtensionUtils.getBooleanProperty(object, "playSound", n.playSound);
			n.soundName = ExtensionUtils.getStringProperty(object, "soundName", n.soundName);
			n.vibrate = ExtensionUtils.getBooleanProperty(object, "vibrate", n.vibrate);
			n.iconResourceId = ExtensionUtils.getIntProperty(object, "iconResourceId", n.iconResourceId);
			n.numberAnnotation = ExtensionUtils.getIntProperty(object, "numberAnnotation", n.numberAnnotation);
			n.cancelOnSelect = ExtensionUtils.getBooleanProperty(object, "cancelOnSelect", n.cancelOnSelect);
			n.repeatAlertUntilAcknowledged = ExtensionUtils.getBooleanProperty(object, "repeatAlertUntilAcknowledged", n.repeatAlertUntilAcknowledged);
			n.ongoing = ExtensionUtils.getBooleanProperty(object, "ongoing", n.ongoing);
			n.alertPolicy = ExtensionUtils.getStringProperty(object, "alertPolicy", n.alertPolicy);
			n.fireDate = ExtensionUtils.getIntProperty(object, "fireDate", n.fireDate);
			n.hasAction = ExtensionUtils.getBooleanProperty(object, "hasAction", n.hasAction);

			// createNotificationManager must have run first.
			context.notificationManager.notify(n);
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e("Unhandled exception", e.toString());
			try {
				retrunValue = FREObject.newObject("Exception! " + e);
			} catch (FREWrongThreadException wte) {
				wte.printStackTrace();
			}
		}
		return retrunValue;
	}
}
