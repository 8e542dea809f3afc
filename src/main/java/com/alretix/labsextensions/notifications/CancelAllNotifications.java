/*
 * Cancels every local notification for the game id read from the second argument's gameID
 * property.
 */
package com.alretix.labsextensions.notifications;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.LabsExtensionContext;
import com.alretix.labsextensions.utils.ExtensionUtils;

public class CancelAllNotifications implements FREFunction {

	public static final String KEY = "cancelAllLocalNotifications";
	private String tag;

	@Override
	public FREObject call(FREContext flexContext, FREObject[] args) {

		FREObject returnValue = null;
		LabsExtensionContext context = (LabsExtensionContext) flexContext; // cast
																			// to
																			// LabsExtensionContext
		tag = context.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);

		try {

			// Only args[1] is read; args[0] is ignored here.
			String gameID = ExtensionUtils.getStringProperty(args[1], "gameID", "Labsextensions");
			Log.i("cancelAllLocalNotifications", "gameID: " + gameID);

			// Uses the manager stored on the context by CreateNotificationManager, which must have
			// run first.
			context.notificationManager.cancelAll(gameID);

		} catch (Error e) {
			Log.e(tag, e.getMessage());
		}

		// Always returns null. Only Error subclasses are caught above, so exceptions propagate to
		// the runtime.
		return returnValue;
	}
}
