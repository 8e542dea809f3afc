/*
 * AIR-callable function registered under KEY: it logs the call with the context identifier,
 * forwards to the shared controller's finishPayment and returns null to ActionScript.
 */
package com.alretix.labsextensions.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class QihooFinishPayment implements FREFunction {
	public static final String KEY = "qihooFinishPayment";
	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		QihooContext ctx = (QihooContext) context;
		TAG = ctx.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);
		
		QihooController.getInstance(context).finishPayment();
		return null;
	}

}
