/*
 * Starts a Qihoo login through QihooController when qihooLogin is called and always returns null,
 * logging under a tag built from the context identifier.
 */
package com.alretix.labsextensions.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class QihooLogin implements FREFunction
{
    public static final String KEY = "qihooLogin";
    
    private String tag;

    public QihooLogin()
	{
		super();
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
	    QihooContext realContext = (QihooContext)context;
	    tag = realContext.getIdentifier() + "." + KEY;
	    Log.i(tag, "Invoked qihooLogin");
	    
	    // issue Qihoo360's call login function
		QihooController.getInstance(realContext).login();
		return null;
	}
}
