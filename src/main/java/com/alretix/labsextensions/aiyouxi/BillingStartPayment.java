/*
 * Starts a payment from ActionScript arguments: an order ID string, a fee amount, and an optional
 * payment type. It forwards them to BillingController.startPayment(). Exceptions from reading the
 * arguments are logged, and the call always returns null.
 */
package com.alretix.labsextensions.aiyouxi;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class BillingStartPayment implements FREFunction {

	public static final String KEY = "AiYouXiBillingStartPayment";
	private String TAG;

	@Override
	public FREObject call(FREContext rawcontext, FREObject[] args) {
		AiYouXiContext context = (AiYouXiContext) rawcontext;
		TAG = context.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);

		try {
			// The string must hold an integer, because startPayment() parses it. A
			// NumberFormatException is not caught here.
			String itemSKU = args[0].getAsString();
			int feeMoney = args[1].getAsInt();
			// Without a third argument the type stays 0, which uses the non-SMS pay path.
			int startType = 0;
			if(args.length >= 3){
				startType = args[2].getAsInt();
			}
			BillingController.getInstance(context).startPayment(itemSKU, feeMoney, startType);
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
