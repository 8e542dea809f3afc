/*
 * Builds a LocalNotificationManager for the context's activity and stores it on the context, where
 * the cancel functions look it up.
 */
package com.alretix.labsextensions.notifications;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;

public class CreateNotificationManager implements FREFunction {
	
	public static final String KEY = "createNotificationManager";
	private String tag;
	
	@Override
	public FREObject call(FREContext flexContext, FREObject[] args) {
		FREObject   returnValue = null;
		LabsExtensionContext context = (LabsExtensionContext)flexContext;
		tag = context.getIdentifier() + "."+KEY;
		Log.i(tag, "Invoked " + KEY);
        try {
        	// Each call replaces any earlier manager on the context.
        	context.notificationManager = new LocalNotificationManager(context.getActivity());
        }
        catch (Throwable e) { 
            e.printStackTrace(); 
            Log.e("Unhandled exception",e.toString());
            try {
                // On failure the caller gets the exception text as a string; on success it gets
                // null.
                returnValue = FREObject.newObject("Exception! "+e);
            } catch (FREWrongThreadException wte) {
                wte.printStackTrace();
            }
        }
        return returnValue;
    }

}
