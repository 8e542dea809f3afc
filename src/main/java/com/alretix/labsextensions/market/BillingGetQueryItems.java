/*
 * Exposes the queued query results to ActionScript: it drains the controller's query queue and
 * returns the items as an FREArray in arrival order. Any FRE or state error is logged, and the
 * function returns null.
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

public class BillingGetQueryItems implements FREFunction
{
	public static final String KEY = "MMBillingGetQueryItems";
	
	private String TAG;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		MobileMarketContext mmContext = (MobileMarketContext)context;
		TAG = mmContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);
		
		try
		{
			// If no controller exists yet, one is created here, so a call before init yields an
			// empty array.
			BillingController controller = BillingController.getInstance(mmContext);
			
			// The queue is emptied before conversion. If a conversion then fails, the drained
			// items are not returned on any later call.
			ArrayList<PurchasedItem> items = controller.getQueryItems();
			int itemCount = items.size();
			
			FREArray results = FREArray.newArray( itemCount );

			PurchasedItem currentItem;
			for (int i = 0; i < itemCount; ++i) {
				
				currentItem = items.get( i );
				results.setObjectAt( i, currentItem.toBillingPurchaseItem() );
			}
			Log.w(TAG, "Processed list of query items.");
			return results;		
		}
		catch (IllegalStateException e)
		{
			Log.w(TAG, e);
		}
		catch (FREASErrorException e)
		{
			Log.w(TAG, e);
		}
		catch (FREWrongThreadException e)
		{
			Log.w(TAG, e);
		}
		catch (FREInvalidObjectException e)
		{
			Log.w(TAG, e);
		}
		catch (FRETypeMismatchException e)
		{
			Log.w(TAG, e);
		}
		catch (FRENoSuchNameException e)
		{
			Log.w(TAG, e);
		}
		return null;
	}
}
