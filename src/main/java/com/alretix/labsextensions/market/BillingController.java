/*
 * Wraps a mobile in-app billing SDK for an AIR native extension and queues its results for the
 * ActionScript side to pull. init, startPayment and queryPayment forward to the SDK with one
 * shared listener. That listener's onBillingFinish and onQueryFinish turn each result, success or
 * failure, into a PurchasedItem, drop any whose order id was seen before, queue it and dispatch a
 * status event. The caller then reads and empties a queue through getPurchaseItems or
 * getQueryItems. While a queue is non-empty, a timer re-dispatches its event every five seconds,
 * until the first read of either queue stops the timer.
 */
package com.alretix.labsextensions.market;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.alretix.labsextensions.PurchasedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;
import mm.purchasesdk.PurchaseCode;

public class BillingController {
	
	/**
	 * Stays null until onInitFinish reports success, then becomes true; nothing sets it to false,
	 * so readers must treat null as unsupported.
	 */
	public  Boolean  iapSupported;
	private static BillingController instance = null;
	private static final String TAG = "MobileMarketBillingController";

	// Dispatch events.
	private static final String PURCHASED_EVENT = "MonetizationEvent.TransactionsReceived";
	private static final String QUERY_EVENT = "MonetizationEvent.QueryReceived";
	
	/**
	 * Used both to reach the Activity handed to the SDK and to dispatch the status events that
	 * tell ActionScript to fetch queued items.
	 */
	public  FREContext    mContext;
	private Activity _context;
	private Purchase _purchase;
	
	private IAPListener 	_iapListener;
	/**
	 * Shared by both get methods: whichever runs first shuts it down and nulls it, so
	 * re-dispatching then stops for both queues.
	 */
	private ScheduledThreadPoolExecutor mWakeupTimer = new ScheduledThreadPoolExecutor( 0 );
	private ArrayList<PurchasedItem> 		mOwnedItems;						// List of items to still process.
	private ArrayList<PurchasedItem> 		queryItems;						// List of items to still process.
	/**
	 * Holds every order id ever queued, from purchases and queries alike. A later result with the
	 * same id, including a null id, is dropped. Only dispose empties it.
	 */
	private HashMap<String,PurchasedItem>	mProcessedItems = new HashMap<String, PurchasedItem>(); 
	
	/**
	 * Together with _queryPaycode, remembers the last requested pay code so that a failure
	 * callback, which does not read the result map, can still report which item it was for.
	 */
	private String _startPayCode;
	private String _queryPaycode;

	/// Returns the shared controller, creating it on first use.
	public static BillingController getInstance(FREContext context)
	{
		// The context is used only when the first instance is built; later calls return that
		// instance and ignore their argument.
		if ( instance == null )
		{
			instance = new BillingController(context);
		}
		Log.i(TAG, "instance()");
		return instance;
	}
	
	protected BillingController(FREContext context)
	{
		mContext = context;
		_context = mContext.getActivity();
		mOwnedItems = new ArrayList<PurchasedItem>();
		queryItems	= new ArrayList<PurchasedItem>(); 
		_purchase  = Purchase.getInstance();
		_iapListener = new IAPListener();
		
		// Periodically re-raise events while items are still waiting to be read.
		mWakeupTimer.scheduleAtFixedRate( new Runnable() 
		{ 
		    public void run() 
		    {

				Boolean isItemQueue = false;
		    	
				synchronized ( mOwnedItems ) {
					isItemQueue = mOwnedItems.size() > 0;
				}
				
		    	if ( isItemQueue ) {
		    		mContext.dispatchStatusEventAsync(PURCHASED_EVENT, "");
	    		}

				isItemQueue = false;
		    	
				synchronized ( queryItems ){
					isItemQueue = queryItems.size() > 0;
				}
				
		    	if ( isItemQueue ) {
		    		mContext.dispatchStatusEventAsync(QUERY_EVENT, "");
	    		}
		    	
		    }
		}, 0, 5000, TimeUnit.MILLISECONDS );
	}
	
	/**
	 * initial the SDK with the app and market's info
	 */
	public void init(String appID, String appKey)
	{	
		_purchase.setAppInfo(appID, appKey);
		_purchase.init(_context, _iapListener);
	}
	
	/**
	 * startPayment for iap
	 */
	public void startPayment(String paycode, int orderQuantity)
	{
		_startPayCode = paycode;
		// Quantities below 1 are raised to 1, so 0 or -3 orders a single unit.
		orderQuantity = orderQuantity < 1 ? 1 : orderQuantity;
		_purchase.order(_context, paycode, orderQuantity, _iapListener);
	}
	
	/**
	 * finish payment 
	 */
	public void finishPayment(String transactionId)
	{
		Log.i(TAG, "finishPayment(): " + transactionId);
	}
	
	/**
	 * query payment status, if need
	 */
	public void queryPayment(String paycode, String tradeId)
	{
		_queryPaycode = paycode;
		
		// A null or blank trade id, such as "  ", selects the query overload that takes none.
		if (tradeId != null && tradeId.trim().length() != 0)
		{
			_purchase.query(_context, paycode, tradeId, _iapListener);
		}
		else
		{
			_purchase.query(_context, paycode, _iapListener);
		}			
	}
	
    /**
     * Return a list of items that were purchased previously.
     * 
     * @return List of PurchasedItem objects of items previously purchased.
     */
    public ArrayList<PurchasedItem> getPurchaseItems()
    {
		ArrayList<PurchasedItem> items;

		synchronized ( mOwnedItems ) {
			// The copy and the clear happen under the same lock the callback uses. An item added
			// concurrently therefore lands either in this copy or in the next read, never in
			// neither.
			items = (ArrayList<PurchasedItem>) mOwnedItems.clone();
			mOwnedItems.clear();
		}

		// Reading either queue stops the periodic re-dispatch for both queues.
		if ( mWakeupTimer != null ) {
			mWakeupTimer.shutdown();
			mWakeupTimer = null;
		}

		Log.i( TAG, "getPurchasedItems read " + items.size() + " items." );

		return items;
	}
    
    public ArrayList<PurchasedItem> getQueryItems() {
		ArrayList<PurchasedItem> items;

		synchronized ( queryItems ) {
			items = (ArrayList<PurchasedItem>) queryItems.clone();
			queryItems.clear();
		}

		if ( mWakeupTimer != null ) {
			mWakeupTimer.shutdown();
			mWakeupTimer = null;
		}

		Log.i( TAG, "getQueryItems read " + items.size() + " items." );

		return items;

	}

	public void dispose() {
		mProcessedItems.clear();
		mOwnedItems.clear();
		queryItems.clear();

		// The next getInstance call builds a fresh controller, with its own listener, SDK handle
		// and timer.
		instance = null;
	}
	
    private class IAPListener implements OnPurchaseListener {

        //constant
    	private static final String TAG 						= "com.alretix.labsextensions.market.IAPListener";
    	/**
    	 * Shared by both callbacks to make failure ids unique: the first failure gets "ERROR-1",
    	 * the next "ERROR-2", and so on.
    	 */
    	private int count 										= -1;
		
		public IAPListener() { 
		Log.i( TAG, "Invoked " + IAPListener.class.getName() ); 
		}

		@Override
		public void onAfterApply() {
			Log.i(TAG, "onAfterApply execute!");
		}

		@Override
		public void onAfterDownload() {
			Log.i(TAG, "onAfterDownload execute!");
		}

		@Override
		public void onBeforeApply() {
			Log.i(TAG, "onBeforeApply execute!");			
		}

		@Override
		public void onBeforeDownload() {
			Log.i(TAG, "onBeforeDownload execute!");
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			Log.d(TAG, "billing finish, status code = " + code + "\nresult = " + PurchaseCode.getReason(code));

			String leftDay = null;
			String orderType = null;
			String orderId = null;
			String payCode = null;
			String tradeId = null;
			
			// 102: order succeeded, 104: authorization succeeded
	        if (code == 102 || (code == 104)) {
	        	// A success code with a null map still queues an item, with every field null.
	        	if (arg1 != null) {
	        	
	        		leftDay = (String) arg1.get("LeftDay");
		        	orderId = (String) arg1.get("OrderId");
		        	payCode = (String) arg1.get("Paycode");
		        	tradeId = (String) arg1.get("TradeID");
	        	}
	        }
			else {
				// A failure result carries the last requested pay code and puts the SDK's reason
				// text in the leftDay slot.
				payCode = _startPayCode;
				orderId = "ERROR" + (count--);
				leftDay = PurchaseCode.getReason(code);
			}
	        
	        boolean isItemAdded = false;
			PurchasedItem pitem = new PurchasedItem(orderId, payCode, leftDay, tradeId, orderType);
			
            synchronized (mOwnedItems) {
                // A duplicate order id, for example a repeated success callback for the same
                // order, is logged below and not queued or dispatched again.
                if ( !mProcessedItems.containsKey(orderId) ) {
                    mProcessedItems.put(orderId, pitem);
                    mOwnedItems.add(pitem);
                    isItemAdded = true;
                }
            }
            
            // Add a message to our queue and dispatch an event.
            if (isItemAdded) {

                mContext.dispatchStatusEventAsync(PURCHASED_EVENT, "");
                Log.i(TAG, "onBillingFinish() PURCHASED_EVENT raised");
            } else {
                Log.i(TAG, "onBillingFinish() already processed: " + payCode + "; " + code + "; " + orderId);
            }

		}

		@Override
		public void onInitFinish(int code) {

			Log.d(TAG, PurchaseCode.getDescription(code));
			// 100: initialization succeeded
            if (100 == code) {
            	iapSupported = true;
                Log.i(TAG, "Init: " + PurchaseCode.getReason(code));
            } else {
                Log.e(TAG, "Init: " + PurchaseCode.getReason(code));
            }

		}

		@SuppressWarnings("unchecked")
		@Override
    	public void onQueryFinish(int code, HashMap arg1) {
    		
    		Log.d(TAG, "query finish, status code = " + code + "\nresult = " + PurchaseCode.getDescription(code));
    		String leftDay = null;
			String orderId = null;
			String payCode = null;

			// 101: query succeeded
    		if (code == 101) {
				leftDay = (String) arg1.get("LeftDay");
				orderId = (String) arg1.get("OrderId");
				payCode = (String) arg1.get("Paycode");
			} else {
				payCode = _queryPaycode;
				orderId = "ERROR" + (count--);
				leftDay = PurchaseCode.getReason(code);
			}
	        
	        boolean isItemAdded = false;
    		PurchasedItem pitem = new PurchasedItem(orderId, payCode, leftDay, null, null);
    		// Query items are flagged with purchaseType false. Billing items keep whatever
    		// PurchasedItem's constructor sets.
    		pitem.purchaseType = false;
    		
            synchronized (queryItems) {
                // A query result for an order id already queued by onBillingFinish is dropped
                // here, since both callbacks share mProcessedItems.
                if ( !mProcessedItems.containsKey(orderId) ) {
                    mProcessedItems.put(orderId, pitem);
                    queryItems.add(pitem);
                    isItemAdded = true;
                }
            }
            
            // Add a message to our queue and dispatch an event.
            if (isItemAdded) {

                mContext.dispatchStatusEventAsync(QUERY_EVENT, "");
                Log.i(TAG, "onBillingFinish() PURCHASED_EVENT raised");
            } else {
                Log.i(TAG, "onBillingFinish() already processed: " + payCode + "; " + code + "; " + orderId);
            }
        	
        }
    	
    }
}
