/*
 * Context for the Wandoujia key. It builds the map of six Wandoujia functions keyed by their KEY
 * strings and uses its class name as identifier and log-tag prefix. dispose only logs.
 */
package com.alretix.labsextensions.wandoujia;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class WandoujiaContext extends FREContext {

	public final static String KEY = "Wandoujia";
	private String tag;
	private Map<String, FREFunction> functionMap = null;

	public WandoujiaContext()
	{
		tag = this.getClass().getName();
		Log.i(tag, "Creating context");
	}

	@Override
	public void dispose()
	{
		Log.d(tag, "WandoujiaContext disposed!");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.i(tag, "getFunctions");

		// Each call builds a fresh map with fresh function objects and replaces the stored map.
		functionMap = new HashMap<String, FREFunction>();
		functionMap.put(WandoujiaInit.KEY, new WandoujiaInit());
		functionMap.put(WandoujiaSupported.KEY, new WandoujiaSupported());
		functionMap.put(WandoujiaLogin.KEY, new WandoujiaLogin());
		functionMap.put(WandoujiaGetProfile.KEY, new WandoujiaGetProfile());
		functionMap.put(WandoujiaStartPayment.KEY, new WandoujiaStartPayment());
		functionMap.put(WandoujiaGetPurchaseItems.KEY, new WandoujiaGetPurchaseItems());

		return functionMap;
	}

	public String getIdentifier()
	{
		return tag;
	}
}
