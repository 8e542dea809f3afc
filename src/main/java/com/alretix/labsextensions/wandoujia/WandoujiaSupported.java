/*
 * Returns the Wandoujia controller's inited flag to the extension as a Boolean, or null when the
 * object cannot be created on this thread.
 */
package com.alretix.labsextensions.wandoujia;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * Function class that reports whether the Wandoujia controller has been initialized.
 */
public class WandoujiaSupported implements FREFunction {
	public static final String KEY = "WandoujiaSupported";

	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Set up instanced logging
		 WandoujiaContext realContext = (WandoujiaContext) context;
		TAG = realContext.getIdentifier() + "." + KEY;

		// Check whether the controller has been initialized.
		FREObject result = null;
		 // getInstance creates the controller if none exists yet, so a first call reports false.
		 Boolean inited = WandoujiaController.getInstance(realContext).inited;
		Log.i(TAG, "Invoked " + KEY + "\nvalue:"+inited.toString());
		try {
			result = FREObject.newObject(inited);
		} catch (FREWrongThreadException e) {
			Log.w(TAG, e);
		}

		return result;
	}
}
