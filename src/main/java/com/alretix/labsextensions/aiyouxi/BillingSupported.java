/*
 * Reports whether the payment SDK has been initialised, returning the controller's inited flag as
 * an ActionScript boolean. It stays false until BillingInit has run.
 */
package com.alretix.labsextensions.aiyouxi;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class BillingSupported implements FREFunction {

	public static final String KEY = "AiYouXiBillingSupported";
	private String TAG;

	@Override
	public FREObject call(FREContext rawcontext, FREObject[] args) {
		AiYouXiContext context = (AiYouXiContext) rawcontext;
		TAG = context.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);

		Boolean iapSupported= BillingController.getInstance(context).inited;
		Log.w(TAG, iapSupported.toString());

		FREObject isSupported = null;
		try {
			isSupported = FREObject.newObject(iapSupported.booleanValue());
		} catch (FREWrongThreadException e) {
			Log.w(TAG, e);
		}
		
		// Null only when creating the boolean failed with FREWrongThreadException.
		return isSupported;
	}

}
