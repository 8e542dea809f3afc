/*
 * Reads a paycode and a quantity and calls BillingController.startPayment for the MobileMarket
 * context. It returns null whether or not the payment started.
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
 * arg[0] -> paycode, arg[1] -> quantity. The result is queued and announced with
 * MonetizationEvent.TransactionsReceived.
 */
public class BillingStartPayment implements FREFunction {

	public static final String KEY = "MMBillingStartPayment";
	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		MobileMarketContext mmContext = (MobileMarketContext) context;
		TAG = mmContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);

		try {
			String paycode = args[0].getAsString();
			// A quantity that isn't an ActionScript int throws FRETypeMismatchException, which is
			// logged, so no payment is started.
			int quantity = args[1].getAsInt();
			BillingController.getInstance(mmContext).startPayment(paycode, quantity);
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
