/*
 * Returns true to ActionScript. If creating the value throws FREWrongThreadException, the trace is
 * printed and null is returned instead.
 */
package com.alretix.labsextensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * Tells ActionScript that the extension runs on this platform. Any context may call it, so the
 * context is not cast.
 */
public class IsSupportedFunction implements FREFunction {

	public static final String KEY = "isSupported";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.i(KEY, "Invoked " + KEY);

		FREObject returnValue = null;
		try {
			returnValue = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
