/*
 * Native-extension function that starts a login through the context's WandoujiaController and
 * returns null at once, without waiting for the outcome.
 */
package com.alretix.labsextensions.wandoujia;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * The result comes as the AUTHENTICATE event, SUCCESS or FAIL.
 */
public class WandoujiaLogin implements FREFunction
{
    public static final String KEY = "WandoujiaLogin";
    private String tag;

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
	    WandoujiaContext realContext = (WandoujiaContext)context;
	    tag = realContext.getIdentifier() + "." + KEY;
	    Log.i(tag, "Invoked " + KEY);

		// No arguments are read; the controller is fetched for this context on each call.
		WandoujiaController.getInstance(realContext).login();
		return null;
	}
}
