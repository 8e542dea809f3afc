/*
 * Converts the pending purchase results of BillingController into an ActionScript array for the
 * MobileMarket context. The context is cast first, so another context type throws
 * ClassCastException, which none of the catches here handle. The controller singleton is obtained
 * for that context, and each PurchasedItem becomes an object through toBillingPurchaseItem.
 */
package com.alretix.labsextensions.market;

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

/**
 * Returns the items that arrived since the previous call as an ActionScript array. The
 * controller's queue has already been emptied by the time conversion starts. Any FRE exception
 * makes the call return null.
 */
public class BillingGetPurchaseItems implements FREFunction {

	public static final String KEY = "MMBillingGetPurchaseItems";
	private String TAG;

	@Override
	public FREObject call(FREContext rawcontext, FREObject[] args) {
		MobileMarketContext context = (MobileMarketContext) rawcontext;
		// TAG is rebuilt on each call from the context's identifier plus KEY, e.g.
		// "com.alretix.labsextensions.market.MobileMarketContext.MMBillingGetPurchaseItems".
		TAG = context.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);
		try {
			ArrayList<PurchasedItem> purchasedItems;

			purchasedItems = BillingController.getInstance(context).getPurchaseItems();

			// With no pending items the result is an empty array, not null.
			int purchasedItemsCount = purchasedItems.size();
			// Array positions follow the order in which the results arrived.
			FREArray purchasedItemsArray = FREArray
					.newArray(purchasedItemsCount);
			for (int i = 0; i < purchasedItemsCount; ++i) {
				PurchasedItem item = purchasedItems.get(i);
				FREObject fre = item.toBillingPurchaseItem();
				purchasedItemsArray.setObjectAt(i, fre);
			}
			Log.w(TAG, "Processed list of purchase items.");

			return purchasedItemsArray;
		} catch (IllegalStateException e) {
			Log.w(TAG, e);
		} catch (FREASErrorException e) {
			Log.w(TAG, e);
		} catch (FREWrongThreadException e) {
			Log.w(TAG, e);
		} catch (FREInvalidObjectException e) {
			Log.w(TAG, e);
		} catch (FRETypeMismatchException e) {
			Log.w(TAG, e);
		} catch (FRENoSuchNameException e) {
			Log.w(TAG, e);
		}

		return null;
	}
}
