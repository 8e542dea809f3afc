/*
 * Reports to ActionScript, as a boolean, whether billing initialization has succeeded.
 */
package com.alretix.labsextensions.market;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class BillingSupported implements FREFunction
{
	public static final String KEY = "MMBillingSupported";
	private String TAG;
	  
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{		
		MobileMarketContext mmContext = (MobileMarketContext)context;
		TAG = mmContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);
		FREObject returnValue   = null;
		
		// Creating the controller here does not initialize the SDK, so a call before init returns
		// false.
		BillingController controller =  BillingController.getInstance(mmContext);
		
		// Not set until initialization has succeeded.
		Boolean iapSupported = Boolean.TRUE.equals(controller.iapSupported);

		Log.w(TAG, iapSupported.toString());

		try {
			returnValue = FREObject.newObject( iapSupported.booleanValue() );
		} catch ( FREWrongThreadException e ) {
			Log.w( TAG, e );
		} 
		
		// Null is returned when the boolean cannot be wrapped on this thread.
		return returnValue;
	}
}
