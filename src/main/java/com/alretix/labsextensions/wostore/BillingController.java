/*
 * Runs a UniPay purchase for an AIR native extension and queues each result for the ActionScript
 * side to collect. One shared controller is made on the first getInstance call and reused, and
 * init must configure the SDK before startPayment is any use. startPayment keeps a single pending
 * item in _currentItem and hands the payment to the SDK. The UnipayResult callback completes that
 * item, queues it once under a lock, raises the transactions event and clears the pending slot.
 * getPurchaseItems then drains the queue, and dispose empties both caches and drops the instance.
 */
package com.alretix.labsextensions.wostore;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.alretix.labsextensions.PurchasedItem;
import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.PayValueBean;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.unipay_sdk.UniPay;

import java.util.ArrayList;
import java.util.HashMap;

public class BillingController {
		
	private static final String TAG = "WoStoreBillingController";
	private static final String PURCHASED_EVENT = "MonetizationEvent.TransactionsReceived";
	
	/**
	 * Keeps the context from the first getInstance call until dispose sets this back to null.
	 */
	private static BillingController instance = null;
	
	/**
	 * The one payment in flight. It is set by startPayment and cleared by the callback, and while
	 * it is set a second payment is refused.
	 */
	private PurchasedItem _currentItem;
	
	private Activity activity;
			
	// To hold our context so we can dispatch events.
	public FREContext mContext;
	
	// Purchases already handled, keyed by transaction id, so a repeated
	// callback does not raise the event twice.
	private HashMap<String, PurchasedItem> mProcessedItems = new HashMap<String, PurchasedItem>();
	
	// List of successful purchases as they occur. This needs to be
	// thread safe because the returned items are read off the main UI
	// thread.
	private ArrayList<PurchasedItem> mOwnedItems;
	
	/** Constructor */
	protected BillingController(FREContext context){
		mContext = context;
		activity = context.getActivity();
		mOwnedItems = new ArrayList<PurchasedItem>();

	}
	
	/**
	 * Later calls ignore their context argument and return the existing controller.
	 */
	public static BillingController getInstance(FREContext context){
		if(instance == null){
			instance= new BillingController(context);			
		}
		
		Log.i(TAG, "instance()");
		return instance;
	}
			
	/*
	 * Initialization
	 * Configures the UniPay SDK once and sets the callback URL.
	 */
	boolean inited = false;
	
	/**
	 * Only the first call configures the SDK, so later calls with other values leave the first
	 * settings and notify URL in place. BillingSupported reports the inited flag.
	 */
	public void init(String appId, String cpCode, String cpId, String notifyUrl,
			String company, String telephone, String game){
		if(!inited){
			GameBaseBean bean = new GameBaseBean(appId, cpCode, cpId, company, telephone, game);
				
			UniPay.getInstance().init(activity, bean);
			
			MultimodeConfig.setCallbackUrl(notifyUrl);
			
			inited = true;
		}
	}
	
	/**
	 * money is passed on unchanged, because BillingStartPayment has already scaled it by 100.
	 * While an earlier payment has no result, a new request is only logged and dropped, and no
	 * event is raised.
	 */
	public void startPayment( String code, String cpcode, String transData, int money, String transID){
		
		if(_currentItem != null)
		{
			Log.e(TAG, "Last purchase is not finished!Order id:" + _currentItem.transactionID);
			return;
		}
						
		PayValueBean bean = new PayValueBean(code, cpcode, transData, money, transID);
		
		// The item id rebuilds the caller's product string: cpcode A and code B give "A,B".
		_currentItem = new PurchasedItem( transID, cpcode + "," + code, null, null, null );
		_currentItem.purchaseTime = System.currentTimeMillis();
		
		
		bean.setVac_mode( "2" );
		
		UniPay.getInstance().setCpOtherPay(false);
		
		UniPay.getInstance().setPaySelected(true, false);
		
		// The result comes back later through UnipayResult, not as a return value.
		UniPay.getInstance().pay(activity, bean, new UnipayResult());
	}
	
	/**
	 * Reads and clears the outer controller's fields, so it acts on whatever item is pending when
	 * the SDK calls back.
	 */
	private class UnipayResult implements UniPay.UniPayCallBack
	{
		// Log.
		private static final String TAG = "com.alretix.labsextensions.wostore.BillingController.UnipayResult";
		/*
		 * 支付结果回调
		 * 必须实现UniPayCallBack支付接口回调方法。
		 * */
		@Override
		public void PayResult(int result, String msg) {
			Log.i(TAG, "Callback, result:" + result + " , message:" + msg);
			// A repeated callback comes after the item was finished.
			if (_currentItem == null) {
				Log.i(TAG, "onBillingFinish() already processed: " + msg);
				return;
			}
			
			_currentItem.signature = msg;
			// Every result code is queued and reported, and the ActionScript side reads it from
			// quantity.
			_currentItem.quantity = result;
			
			Boolean raiseEvent = false;
			
			// One lock guards both maps, so this check-and-add cannot interleave with
			// getPurchaseItems draining the list.
			synchronized (mOwnedItems) {
				
				// Only dispose empties mProcessedItems, so a transaction id seen earlier in the
				// session counts as already handled.
				if( !mProcessedItems.containsKey(_currentItem.transactionID)){
					
					// Store it in the cache.
					mProcessedItems.put(_currentItem.transactionID, _currentItem);
					
					mOwnedItems.add(mProcessedItems.get(_currentItem.transactionID));
					
					raiseEvent = true;
				}
			}
			
			if(raiseEvent)
			{
				// The event carries no data, so listeners must call getPurchaseItems to fetch the
				// queued items.
				mContext.dispatchStatusEventAsync(PURCHASED_EVENT, "");
				
				Log.i(TAG, "onBillingFinish() PURCHASED_EVENT raised");
			}
			else
			{
				Log.i(TAG, "onBillingFinish() already processed: " +
						_currentItem.transactionID + "; " +
						_currentItem.itemId + "; " +
						msg);
			}
			
			// Cleared on both paths so the next startPayment is accepted.
			_currentItem =null;
			
		}
	}

	public void finishPayment( String transactionID){
		Log.i(TAG, "finishPayment(): "+transactionID);
		

	}
	
	/*
	 * Returns the purchases collected since the last call and clears them.
	 * 
	 * @see com.alretix.labsextensions.wostore.BillingGetPurchaseItems
	 */
	
	public ArrayList<PurchasedItem> getPurchaseItems()
	{
		// Lock the thread, copy to our new array, clear the original, and 
		// release our lock.
		ArrayList<PurchasedItem> returnItems;
		
		// The copy and the clear share the callback's lock, so an item added at the same moment
		// lands in this result or the next one, never both.
		synchronized (mOwnedItems) {
			
			// The copy is shallow, so the PurchasedItem objects are still shared with
			// mProcessedItems.
			returnItems = (ArrayList<PurchasedItem>) mOwnedItems.clone();
			mOwnedItems.clear();
		}
		
		Log.i(TAG, "getPurchasedItems read " + returnItems.size() + " items.");
		return returnItems;
	}
	

	

	
	/**
	 * Clears the cached purchases and drops the singleton instance.
	 */
	public void dispose() {
		// The next getInstance builds a new controller with inited false, so init must run again.
		mProcessedItems.clear();
		mOwnedItems.clear();
		BillingController.instance = null;
	}
}
