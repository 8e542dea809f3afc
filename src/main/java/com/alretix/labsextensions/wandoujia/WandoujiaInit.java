/*
 * Native-extension function that reads three ActionScript strings, turns the app key into a long
 * and passes all three to the shared WandoujiaController for this context. Argument-conversion
 * errors, and IllegalStateException from the controller, go to the log and do not reach
 * ActionScript. The call always returns null.
 */
package com.alretix.labsextensions.wandoujia;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * arg[0] -> app key (a string of digits, too long for an ActionScript int), arg[1] -> secret key,
 * arg[2] -> app name.
 */
public class WandoujiaInit implements FREFunction
{
    public static final String KEY = "WandoujiaInit";
    private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
	    WandoujiaContext realContext = (WandoujiaContext)context;
	    // The tag is rebuilt on every call from the context's identifier and KEY, so each log line
	    // names both.
	    TAG = realContext.getIdentifier() + "." + KEY;
	    Log.i(TAG, "Invoked "+KEY);
		try 
		{
			// Parsed as a long because the digits overflow an int, so a key such as "100000000001"
			// keeps its full value.
			long appKey = Long.parseLong(args[0].getAsString());
			String secretKey = args[1].getAsString();
			String appName = args[2].getAsString();
			WandoujiaController.getInstance(realContext).init(appKey, secretKey, appName);
		} 
		catch (IllegalStateException e) 
		{
			Log.w(TAG, e);
		} 
		catch (FRETypeMismatchException e) 
		{
			Log.w(TAG, e);
		} 
		catch (FREInvalidObjectException e) 
		{
			Log.w(TAG, e);
		}
		catch (FREWrongThreadException e) 
		{
			Log.w(TAG, e);
		}
		return null;
	}
}
