/*
 * Reads seven strings from ActionScript and passes them in order to the controller's init, which
 * acts only on its first call. Caught FRE and state exceptions are logged, and the function
 * returns null whether it fails or succeeds, so ActionScript cannot tell the two apart.
 */
package com.alretix.labsextensions.wostore;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/** Initialize the WO Store billing controller. */
public class BillingInit implements FREFunction {

	public static final String KEY = "WoStoreBillingInit";
	private String TAG;

	/**
	 * 
	 * arg[0] -> appId
	 * arg[1] -> cpCode
	 * arg[2] -> cpId
	 * arg[3] -> notifyUrl
	 * arg[4] -> company
	 * arg[5] -> telephone
	 * arg[6] -> game
	 * 
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		WoStoreContext wostoreContext = (WoStoreContext) context;
		TAG = wostoreContext.getIdentifier() + "." + KEY;

		Log.i(TAG, "Invoked " + KEY);
		// These starting values never reach init. If any read throws, control jumps to the catch
		// before the call.
		String appId = "";
		String cpCode = "";
		String cpId = "";
		String notifyUrl = "";
		String company = "";
		String telephone = "";
		String game = "";
		
		try{
			appId = args[0].getAsString();//0
			cpCode = args[1].getAsString();//1
			cpId = args[2].getAsString();//2
			notifyUrl = args[3].getAsString();//3
			company = args[4].getAsString();//4
			telephone = args[5].getAsString();//5
			game = args[6].getAsString();//6
			// Creates the controller with this context if none exists yet.
			BillingController.getInstance(wostoreContext).init(appId, cpCode, cpId, notifyUrl, company, telephone, game);
		}
		catch (IllegalStateException e) {
			Log.w(TAG, e);
		} catch (FRETypeMismatchException e) {
			Log.w(TAG, e);
		} catch (FREInvalidObjectException e) {
			Log.w(TAG, e);
		} catch (FREWrongThreadException e) {
			Log.w(TAG, e);
		}
		
		return null;
	}
}
