package com.alretix.labsextensions.notifications;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.LabsExtensionContext;

/**
 * Called from LabsExtensionContext or NotificationsContext; calling it from another context type
 * throws ClassCastException.
 */
public class GetNotificationToken implements FREFunction 
{

	public static final String KEY = "getNotificationToken";
	private String tag;
	
	@Override
	public FREObject call(FREContext flexContext, FREObject[] args)	{
		FREObject returnValue = null;
        String identifier = flexContext instanceof NotificationsContext ? ((NotificationsContext)flexContext).getIdentifier()
        		: ((LabsExtensionContext)flexContext).getIdentifier();
    	tag = identifier + "."+KEY;
        Log.i(tag, "Invoked " + KEY);        
        // No token is retrieved; always returns null.
    	return returnValue;
	}
}
