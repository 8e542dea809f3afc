/*
 * Extension context that gives the runtime four billing functions, each under its KEY string, and
 * logs its own creation and disposal. Its identifier is the class's full name, set once in the
 * constructor.
 */
package com.alretix.labsextensions.wostore;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class WoStoreContext extends FREContext {

	public final static String KEY = "WoStore";
	private String tag;
	private Map<String, FREFunction> functionMap = null;

	public WoStoreContext()
	{
		tag = this.getClass().getName();
		Log.i(tag, "Creating context");
	}

	@Override
	public void dispose()
	{
		// Only logs; the context has nothing else to release.
		Log.d(tag, "WoStoreContext disposed!");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.i(tag, "getFunctions");

		// Each call builds a new map of new function objects and replaces the field. The runtime
		// finds each function by the KEY put here.
		functionMap = new HashMap<String, FREFunction>();
		functionMap.put(BillingInit.KEY, new BillingInit());
		functionMap.put(BillingSupported.KEY, new BillingSupported());
		functionMap.put(BillingStartPayment.KEY, new BillingStartPayment());
		functionMap.put(BillingGetPurchaseItems.KEY, new BillingGetPurchaseItems());

		return functionMap;
	}

	public String getIdentifier()
	{
		return tag;
	}
}
