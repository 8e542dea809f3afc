/*
 * Returns the queued purchases to ActionScript as an array. It fetches the shared controller,
 * drains its pending list and converts each item with toBillingPurchaseItem, placing it at the
 * same index in an FREArray. The drain clears the list, so each purchase is returned by one call
 * only. On any caught exception the error is logged and null is returned.
 */
package com.alretix.labsextensions.wostore;

import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRENoSuchNameException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.PurchasedItem;

import java.util.ArrayList;

public class BillingGetPurchaseItems implements FREFunction {
		
	public static final String KEY = "WoStoreBillingGetPurchaseItems";
	private String TAG;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args){
		FREArray returnVal = null;
		WoStoreContext wostoreContext = (WoStoreContext)context;
		// TAG is rebuilt on every call from the context's identifier, so the log lines carry that
		// identifier.
		TAG = wostoreContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);
		
		BillingController billingController;
		
		try{
			// If no controller exists yet, this creates one with the current context.
			billingController = BillingController.getInstance(wostoreContext);
			
			ArrayList<PurchasedItem> purchaseItems = billingController.getPurchaseItems();
			
			int length = purchaseItems.size();
			
			// With no queued items the result is an empty array, not null.
			returnVal = FREArray.newArray(length);
			
			for (int i = 0; i < length; i++)
			{
				PurchasedItem thisItem = purchaseItems.get(i);
				
				FREObject itemObj = thisItem.toBillingPurchaseItem();
				
				returnVal.setObjectAt(i,  itemObj);
			}
			
			Log.w(TAG, "Processed list of purchase items." );
			
			return returnVal;
		}
		catch (IllegalStateException e) {
			Log.w(TAG, e);
		} 
		catch (FREASErrorException e) {
			Log.w(TAG, e);
		} 
		catch (FREWrongThreadException e) {
			Log.w(TAG, e);
		} 
		catch (FREInvalidObjectException e) {
			Log.w(TAG, e);
		} 
		catch (FRETypeMismatchException e) {
			Log.w(TAG, e);
		} 
		catch (FRENoSuchNameException e) {
			Log.w(TAG, e);
		}
		
		// Reached only after one of the caught exceptions.
		return null;
	}
}
