/*
 * Wraps the ID from AlretixUniqueID as an ActionScript string for the getAlretixUniqueID extension
 * call, logging the call and the ID under a tag built from the context identifier and the key.
 */
package com.alretix.labsextensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;
import com.alretix.labsextensions.AlretixUniqueID;

/**
 * Returns the ID from AlretixUniqueID as an ActionScript string, or null when the FREObject cannot
 * be created.
 */
public class GetAlretixUniqueIDFunction implements FREFunction {
	
	public static final String KEY = "getAlretixUniqueID";
	private String tag;

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {

		LabsExtensionContext context = (LabsExtensionContext) freContext;
		// The tag field is overwritten on every call, so it holds the tag of the latest call.
		tag = context.getIdentifier()+"."+KEY;
		
		Log.i(tag, "Invoked " +KEY);					
		
		FREObject returnValue = null;
		
		try
		{
			returnValue = FREObject.newObject(AlretixUniqueID.getAlretixUniqueID(context, tag));
			
			Log.i(tag, "ID: " + AlretixUniqueID.getAlretixUniqueID(context, tag));
		}
		catch (FREWrongThreadException e)
		{
			// A failed creation is only logged, and the caller receives null.
			Log.i(tag, "Failed to create id " +KEY);
			e.printStackTrace();
		}
		
		return returnValue;
	}
}
