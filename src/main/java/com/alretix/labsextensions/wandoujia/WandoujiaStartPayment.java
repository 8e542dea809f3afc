/*
 * Native-extension function that reads an order id, a product name and an amount from ActionScript
 * and asks the context's WandoujiaController to start a payment. Conversion errors, and
 * IllegalStateException from the controller, are printed as stack traces rather than passed back.
 * The call always returns null.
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
 * arg[0] -> order id, arg[1] -> product name, arg[2] -> amount. Refused before login or while
 * another payment is pending.
 */
public class WandoujiaStartPayment implements FREFunction 
{
	public static final String KEY = "WandoujiaStartPayment";
	private String TAG;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		WandoujiaContext realContext = (WandoujiaContext)context;
		TAG = realContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked "+KEY);

    	try 
    	{
			String orderId = args[0].getAsString();
			String productName = args[1].getAsString();
			// Read with getAsInt, so the amount reaches the controller as a whole number within
			// int range.
			int amount = args[2].getAsInt();
			WandoujiaController.getInstance(realContext).startPayment(orderId, productName, amount);
		} 
    	catch (IllegalStateException e) 
    	{
			// These catches print to standard error without the tag, unlike the Log calls above.
			e.printStackTrace();
		}
    	catch (FRETypeMismatchException e) 
    	{
			e.printStackTrace();
		} 
    	catch (FREInvalidObjectException e)
		{
			e.printStackTrace();
		} 
    	catch (FREWrongThreadException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
