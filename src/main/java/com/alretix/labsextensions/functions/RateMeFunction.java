/*
 * Handles the rateMe extension call by logging the invocation under a tag built from the context
 * identifier and the key, then returning null.
 */
package com.alretix.labsextensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.LabsExtensionContext;

public class RateMeFunction implements FREFunction {
	
	public static final String KEY = "rateMe";
	private String tag;
	
	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {

		LabsExtensionContext context = (LabsExtensionContext) freContext;
		tag = context.getIdentifier()+"."+KEY;
		
		Log.i(tag, "Invoked " +KEY);
							
		// Only logs the call; no rating prompt is shown
		return null;
	}

}
