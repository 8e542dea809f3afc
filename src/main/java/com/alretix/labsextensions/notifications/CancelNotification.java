/*
 * Cancels one local notification, whose id is the first argument read as a string.
 */
package com.alretix.labsextensions.notifications;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;

public class CancelNotification implements FREFunction 
{

	public static final String KEY = "cancelLocalNotification";
	private String tag;
	
	@Override
	public FREObject call(FREContext flexContext, FREObject[] args) {

		FREObject   returnValue = null;        
        LabsExtensionContext context = (LabsExtensionContext)flexContext; //cast to LabsExtensionContext
		tag = context.getIdentifier() + "."+KEY;
		Log.i(tag, "Invoked " + KEY);
		
		try {
			// Any failure, including a missing argument or a manager that was never created, is
			// caught below. The failure is returned to ActionScript as a string starting with
			// "Exception! ", while success returns null.
			String notificationId = args[0].getAsString();
			context.notificationManager.cancel(notificationId);    
		} 
        catch (Throwable e) 
        { 
            e.printStackTrace(); 
            Log.e("Unhandled exception",e.toString());
            try {
                returnValue = FREObject.newObject("Exception! "+e);
            } catch (FREWrongThreadException wte) {
            	wte.printStackTrace();
            }
         }
    	return returnValue;
	}
}
