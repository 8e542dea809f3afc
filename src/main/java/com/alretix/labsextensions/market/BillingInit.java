/*
 * Passes the app id and key to BillingController.init for the MobileMarket context and always
 * returns null. Two arguments are required, and the caught exceptions are only logged.
 */
package com.alretix.labsextensions.market;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * arg[0] -> app id, arg[1] -> app key. The result arrives later through onInitFinish; nothing is
 * returned to ActionScript.
 */
public class BillingInit implements FREFunction {

	public static final String KEY = "MMBillingInit";
	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		MobileMarketContext mmContext = (MobileMarketContext) context;
		TAG = mmContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);

		try {
			// Both arguments are read before init runs, so a wrong type in either one means init
			// is never called.
			String appID = args[0].getAsString();
			String appKey = args[1].getAsString();
			BillingController.getInstance(mmContext).init(appID, appKey);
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
