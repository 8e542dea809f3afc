/*
 * Passes the invitee list and SMS text from the first two arguments to QihooController.invite and
 * always returns null. If reading an argument fails, the stack trace is printed and no invite is
 * sent.
 */
package com.alretix.labsextensions.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class QihooInvite implements FREFunction
{

    private String TAG;
    public static final String KEY = "qihooInvite";

    public QihooInvite()
	{
		super();
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
	    QihooContext realContext = (QihooContext)context;
	    // The log tag is rebuilt on every call from the context's identifier.
	    TAG = realContext.getIdentifier() + "." + KEY;
	    Log.i(TAG, "Invoked "+KEY);
		try 
		{
			String invitees = args[0].getAsString();
			String sms = args[1].getAsString();
			QihooController.getInstance(context).invite(invitees,sms);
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
