/*
 * Starts the payment SDK through the shared controller. Calling it again is harmless, because
 * init() checks its inited flag.
 */
package com.alretix.labsextensions.aiyouxi;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class BillingInit implements FREFunction {

	public static final String KEY = "AiYouXiBillingInit";
	private String TAG;

	@Override
	public FREObject call(FREContext rawcontext, FREObject[] args) {
		AiYouXiContext context = (AiYouXiContext) rawcontext;
		TAG = context.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);
		BillingController.getInstance(context).init();
		
		return null;
	}

}
