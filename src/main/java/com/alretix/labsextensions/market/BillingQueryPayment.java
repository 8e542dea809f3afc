/*
 * Reads a paycode and an optional trade id and hands them to BillingController.queryPayment for
 * the MobileMarket context. It always returns null; the caught exceptions are only logged.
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
 * arg[0] -> paycode, arg[1] -> trade id (optional). The result is queued and announced with
 * MonetizationEvent.QueryReceived.
 */
public class BillingQueryPayment implements FREFunction {

	public static final String KEY = "MMBillingQueryPayment";
	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		MobileMarketContext mmContext = (MobileMarketContext) context;
		TAG = mmContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);

		try {
			String paycode = args[0].getAsString();
			String tradeId = null;
			// With one argument the trade id stays null, so ["P1"] queries P1 with a null trade
			// id.
			if (args.length >= 2) {
				tradeId = args[1].getAsString();
			}
			BillingController.getInstance(mmContext).queryPayment(paycode, tradeId);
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
