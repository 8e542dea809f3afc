/*
 * Handles the startBI extension call: it reads each of the first four arguments as a string, logs
 * any read that fails, and returns null. Each read has its own try block, so a failure on one
 * argument still lets the later ones be read.
 */
package com.alretix.labsextensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;

public class StartBIFunction implements FREFunction {
	
	public static final String KEY = "startBI";
	private String tag;
	
	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {

		LabsExtensionContext context = (LabsExtensionContext) freContext;
		tag = context.getIdentifier() + "." + KEY;
		// The tag is rebuilt on every call from the context identifier and the key.
		Log.i(tag, "Invoked " +KEY);
		
		// Never assigned again, so the function returns null whether or not the reads succeed.
		FREObject returnValue = null;
		
		// The arguments are read but not otherwise used
		try
		{
			// With fewer than four arguments, ArrayIndexOutOfBoundsException is not caught here,
			// so the call stops at the first missing index.
			args[0].getAsString();
		}catch(IllegalStateException e)
		{
			// Each caught case, IllegalStateException or an FRE exception, only logs the message
			// and the stack trace.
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
		
		try
		{
			args[1].getAsString();
		}catch(IllegalStateException e)
		{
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
		
		try
		{
			args[2].getAsString();
		}catch(IllegalStateException e)
		{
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
		
		try
		{
			args[3].getAsString();
		}catch(IllegalStateException e)
		{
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
		
		return returnValue;
	}

}
