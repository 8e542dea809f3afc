/*
 * Handles the native function registered under KEY. It casts the context to LabsExtensionContext,
 * builds a log tag from the context identifier, and reads the first argument as a string,
 * returning null in every case.
 */
package com.alretix.labsextensions.crittercism;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;

public class InitCrittercism implements FREFunction {
	public static final String KEY = "initCrittercism";
	private String tag;
	
	@Override
	public FREObject call(FREContext rawContext, FREObject[] args) {
		FREObject result = null;
		LabsExtensionContext context = (LabsExtensionContext) rawContext;
		tag = context.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);
		try {
			// With no arguments, args[0] throws ArrayIndexOutOfBoundsException, which is not among
			// the caught types.
			args[0].getAsString();
		} catch (IllegalStateException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
}
