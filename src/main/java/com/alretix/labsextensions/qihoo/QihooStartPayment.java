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
	public FREObject call(FREContext context, FREObject[] arg1) 
	{
		QihooContext realContext = (QihooContext)context;
		TAG = realContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked "+KEY);

    	try 
    	{
			String paramOneID = arg1[0].getAsString();
			int paramTwoAmount = arg1[1].getAsInt();
			String paramThreeUserID = arg1[2].getAsString();
			String paramFourUserName=arg1[3].getAsString();
			String paramFiveProductName=arg1[4].getAsString();
			//金额，要乘上100,因为sdk的参数是:分
			QihooController.getInstance(context).startPayment(paramThreeUserID,paramFourUserName,paramOneID,paramFiveProductName, (paramTwoAmount*100)+"");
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
