/*
 * Returns the device's ANDROID_ID setting as an ActionScript string for the getUDID extension
 * call, reading it through the activity's content resolver.
 */
package com.alretix.labsextensions.functions;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.LabsExtensionContext;

public class GetUDIDFunction implements FREFunction {
	
	public static final String KEY = "getUDID";
	public static final String SecureUDID = "getSecureUDID";
	private String tag;
	
	/**
	 * Return the current Android-ID as the device identifier
	 */
	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {

		FREObject returnValue = null;
		LabsExtensionContext context = (LabsExtensionContext) freContext;
		tag = context.getIdentifier()+"."+KEY;
		
		Log.i(tag, "Invoked " +KEY);

		Activity parent = context.getActivity();
		
		try
		{
			// The ID is passed through as read, with no check for null or short values, unlike
			// generateOpenUDID.
			String androidID =  Settings.Secure.getString(parent.getContentResolver(),Settings.Secure.ANDROID_ID);
			returnValue = FREObject.newObject(androidID);
		}
		catch (Exception e)
		{
			// Any failure is only logged, and returnValue stays null.
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		return returnValue;
	}
}
