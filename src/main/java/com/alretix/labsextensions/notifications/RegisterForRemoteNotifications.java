package com.alretix.labsextensions.notifications;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.LabsExtensionContext;

public class RegisterForRemoteNotifications implements FREFunction {
	public final static String KEY = "registerForRemoteNotifications";
	private String tag;
	
	/**
	 * Only logs the call and returns null; the tag is rebuilt each call from the context's
	 * identifier. Both LabsExtensionContext and NotificationsContext register this function.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject returnValue = null;

		String identifier = context instanceof NotificationsContext ? ((NotificationsContext) context).getIdentifier()
				: ((LabsExtensionContext) context).getIdentifier();
		this.tag = identifier + "." + RegisterForRemoteNotifications.KEY;
		
		Log.i(this.tag, "Invoked " + RegisterForRemoteNotifications.KEY);
		
		return returnValue;
	}
}
