/*
 * Unpacks a purchase request from ActionScript and starts it on the shared controller. The product
 * string is split at its comma into cpcode and code, and the amount is multiplied by 100 before it
 * is passed on. Caught errors are only logged, and null is always returned.
 */
package com.alretix.labsextensions.wostore;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/** Start the WO Store purchase flow. */

public class BillingStartPayment implements FREFunction {

	public static final String KEY = "WoStoreBillingStartPayment";
	private String TAG;

	/**
	 * 
	 * arg[0] -> product id (str)	"customCode,vacCode"
	 * arg[1] -> money (int)		multiplied by 100 before payment
	 * arg[2] -> props (str)
	 * arg[3] -> order id (str)
	 * 
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		WoStoreContext wostoreContext = (WoStoreContext) context;

		TAG = wostoreContext.getIdentifier() + "." + KEY;

		Log.i(TAG, "Invoked " + KEY);

		try {
			String code = args[0].getAsString();
			int money = args[1].getAsInt();
			String transData = args[2].getAsString();
			String transID = args[3].getAsString();

			// "A,B" gives cpcode A and code B. For "A,B,C" the code is still B, and C is dropped.
			String cpcode = code.split(",")[0];
			code = code.split(",")[1];

			// For example, money 6 reaches the controller as 600.
			BillingController.getInstance(wostoreContext).startPayment(code,cpcode,transData, money*100, transID);

		} catch (IllegalStateException e) {
			Log.w(TAG, e);
		} catch (FRETypeMismatchException e) {
			Log.w(TAG, e);
		} catch (FREInvalidObjectException e) {
			Log.w(TAG, e);
		} catch (FREWrongThreadException e) {
			Log.w(TAG, e);
		}

		return null;
	}
}
