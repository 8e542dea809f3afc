/*
 * Provides a native-extension context whose getFunctions maps eight qihoo-prefixed names to
 * function objects. The constructor sets the context's identifier and log tag to its fully
 * qualified class name.
 */
package com.alretix.labsextensions.qihoo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class QihooContext extends FREContext {

	public final static String KEY = "Qihoo360";
	private String tag;
	private Map<String, FREFunction> functionMap = null;

	
	public QihooContext()
	{
		tag = this.getClass().getName();
		Log.i(tag, "Creating context"); 	
	}
	
	@Override
	public void dispose()
	{
		Log.d(tag, "QihooContext disposed!");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.i(tag, "getFunctions"); 
		
		// Rebuilt on every call, so a map returned earlier is not the one later calls fill.
		functionMap = new HashMap<String, FREFunction>();
		functionMap.put("qihooInit", new QihooInit());
		functionMap.put("qihooLogin", new QihooLogin());
		functionMap.put("qihooGetProfile", new QihooGetProfile());
		functionMap.put("qihooGetFriends", new QihooGetFriends());
		functionMap.put("qihooInvite", new QihooInvite());
		functionMap.put("qihooStartPayment", new QihooStartPayment());
		functionMap.put("qihooGetPurchaseItems", new QihooGetPurchaseItems());
		functionMap.put("qihooFinishPayment", new QihooFinishPayment());

		return functionMap;
	}
	
	public String getIdentifier()
	{
		return tag;
	}

}
