/*
 * Handles the extension's qihooInit call by reading the app name, access-token URL and notify URL
 * from the first three arguments, plus optional extras, and passing them to QihooController.init.
 * Argument-read failures are logged and skipped, so init is not called then. The function always
 * returns null.
 */
package com.alretix.labsextensions.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class QihooInit implements FREFunction
{
    /**
     * Used as the user-info URL unless the fourth argument supplies a non-empty one.
     */
    private static final String GET_USER_INFO_URL = "https://openapi.360.cn/user/me.json?fields=id,name,avatar,sex,area,nick&access_token=";
    public static final String KEY = "qihooInit";
    
    private String TAG;

    public QihooInit()
	{
		super();
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
	    QihooContext realContext = (QihooContext)context;
	    TAG = realContext.getIdentifier() + "." + KEY;
	    Log.i(TAG, "Invoked "+KEY);

		String userUrl = GET_USER_INFO_URL;
		boolean isLandScape=true;
		boolean isBgTransparent=false;
		try 
		{
			String appName = args[0].getAsString();
			String accessTokenUrl = args[1].getAsString();
			String notifyUrl=args[2].getAsString();
			// A null or empty fourth argument keeps the default URL.
			if(args.length>3 && args[3].getAsString() !=null && !args[3].getAsString().equals(""))
			{
				userUrl=args[3].getAsString();
			}
			// Both flags are read only when at least six arguments exist. With exactly five, the
			// defaults stay: landscape true, transparent false.
			if(args.length > 5)
			{
				isLandScape=args[4].getAsBool();
				isBgTransparent=args[5].getAsBool();
			}
			//调用命令
			QihooController.getInstance(realContext).init(appName, accessTokenUrl,notifyUrl,userUrl,isLandScape,isBgTransparent);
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
