/*
 * Context for the MobileMarket key. It builds the map of six billing functions that the runtime
 * calls through, keyed by their KEY strings. Its class name serves as identifier and as the prefix
 * of every function's log tag, and dispose only logs.
 */
package com.alretix.labsextensions.market;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class MobileMarketContext extends FREContext {

	public final static String KEY = "MobileMarket";
	private String tag;
	private Map<String, FREFunction> functionMap = null;

	public MobileMarketContext()
	{
		tag = this.getClass().getName();
		Log.i(tag, "Creating context");
	}

	@Override
	public void dispose()
	{
		Log.d(tag, "MobileMarketContext disposed!");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.i(tag, "getFunctions");

		// Each call builds a fresh map with fresh function objects and replaces the field.
		functionMap = new HashMap<String, FREFunction>();
		functionMap.put(BillingInit.KEY, new BillingInit());
		functionMap.put(BillingSupported.KEY, new BillingSupported());
		functionMap.put(BillingStartPayment.KEY, new BillingStartPayment());
		functionMap.put(BillingQueryPayment.KEY, new BillingQueryPayment());
		functionMap.put(BillingGetPurchaseItems.KEY, new BillingGetPurchaseItems());
		functionMap.put(BillingGetQueryItems.KEY, new BillingGetQueryItems());

		return functionMap;
	}

	public String getIdentifier()
	{
		return tag;
	}
}
