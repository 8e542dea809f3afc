/*
 * Tells ActionScript, as a boolean, whether the shared controller's init has run.
 */
package com.alretix.labsextensions.wostore;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class BillingSupported implements FREFunction {

	public static final String KEY = "WoStoreBillingSupported";
	
	private String TAG;

	/**
	 * Reports whether the billing controller has been initialized.
	 * 
	 * @returns AS3-boolean
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args){
		FREObject billingSupported = null;
		Boolean isBillingSupported = false;

		WoStoreContext wostoreContext = (WoStoreContext) context;
		TAG = wostoreContext.getIdentifier() + "." + KEY;
		
		Log.i(TAG, "Invoked " + KEY);
		
		// Called before init, this creates the controller with this context and reports false. It
		// also reports false after dispose.
		isBillingSupported = BillingController.getInstance(wostoreContext).inited;
		// We are just seeing if we have initialized the component.
		Log.w(TAG, isBillingSupported.toString());

		
		try {
			billingSupported = FREObject.newObject(isBillingSupported.booleanValue());
		} catch (FREWrongThreadException e) {
			Log.w(TAG, e);
		}

		// Null if the boolean object could not be created.
		return billingSupported;
	}
}
