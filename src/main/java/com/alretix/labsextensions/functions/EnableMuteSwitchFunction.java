/*
 * Handles the enableDeviceMuteSwitch extension call: it builds a log tag from the context
 * identifier and the key, logs the invocation, and returns null without acting on the device.
 */
package com.alretix.labsextensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.LabsExtensionContext;

public class EnableMuteSwitchFunction implements FREFunction {
	
	public static final String KEY = "enableDeviceMuteSwitch";
	private String tag;
	
	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {

		LabsExtensionContext context = (LabsExtensionContext) freContext;
		tag = context.getIdentifier()+"."+KEY;
		
		Log.i(tag, "Invoked " +KEY);
							
		// Only logs the call; the mute switch is not changed
		return null;
	}

}
