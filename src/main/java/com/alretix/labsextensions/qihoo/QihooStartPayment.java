/*
 * Reads product id, amount, app user id, app user name and product name from five arguments and
 * starts a QihooController payment. Argument-read failures are printed and no payment starts. The
 * function always returns null.
 */
package com.alretix.labsextensions.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class QihooStartPayment implements FREFunction 
{

	public static final String KEY = "qihooStartPayment";
	private String TAG;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		QihooContext realContext = (QihooContext)context;
		TAG = realContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked "+KEY);

    	try 
    	{
			String productId = args[0].getAsString();
			// The amount arrives in whole units and is sent multiplied by 100 as a decimal string,
			// so 6 becomes "600". Note that the controller call takes productId third, after the
			// two user fields.
			int amount = args[1].getAsInt();
			String appUserId = args[2].getAsString();
			String appUserName=args[3].getAsString();
			String productName=args[4].getAsString();
			//金额，要乘上100,因为sdk的参数是:分
			QihooController.getInstance(context).startPayment(appUserId,appUserName,productId,productName, (amount*100)+"");
		} 
    	catch (IllegalStateException e) 
    	{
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
