/*
 * Converts the purchase results held by WandoujiaController for this context into an ActionScript
 * array, one object per item made by toBillingPurchaseItem, in list order. An empty list gives an
 * empty array. The listed exceptions print a stack trace and give null.
 */
package com.alretix.labsextensions.wandoujia;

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

public class WandoujiaGetPurchaseItems implements FREFunction {
	public static final String KEY = "WandoujiaGetPurchaseItems";
	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Only a WandoujiaContext works, and the cast sits outside the try, so another type throws
		// ClassCastException to the caller.
		WandoujiaContext ctx = (WandoujiaContext) context;
		TAG = ctx.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);
		
		// list stays null until newArray succeeds; on failure the method ends with the final
		// return null, not with this variable.
		FREArray list = null;
		
		try {
			PurchasedItem item = null;
			ArrayList<PurchasedItem> items = WandoujiaController.getInstance(ctx)
					.getPurchaseItems();
			int itemCount = items.size();

			list = FREArray.newArray(itemCount);
			for (int i = 0; i < itemCount; i += 1) {
				item = items.get(i);
				list.setObjectAt(i, item.toBillingPurchaseItem());
			}
			
			Log.w(TAG, "Processed list of purchased items.");
			return list;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FREASErrorException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FRENoSuchNameException e) {
			e.printStackTrace();
		}

		return null;
	}

}
