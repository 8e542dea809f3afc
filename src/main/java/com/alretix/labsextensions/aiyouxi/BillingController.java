/*
 * Bridges native extension calls to the EgameFee payment SDK as a single shared controller.
 * BillingInit runs init() once, and startPayment() queues each order ID in payCodeList before
 * asking the SDK to charge. The SDK answers through IAPListener, which takes the oldest queued
 * order, records it once in mProcessedItems and mOwnedItems, and raises PURCHASED_EVENT.
 * ActionScript then calls getPurchaseItems(), which drains mOwnedItems. Successful orders use the
 * order ID as the transaction ID, while failures use an "ERROR-" prefix and an amount of "0".
 */
package com.alretix.labsextensions.aiyouxi;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.egame.webfee.EgameFee;
import com.egame.webfee.EgameFeeChannel;
import com.egame.webfee.EgameFeeResultListener;
import com.alretix.labsextensions.PurchasedItem;

import java.util.ArrayList;
import java.util.HashMap;

public class BillingController {
	private static final String TAG = "AiYouXiBillingController";

	private static final String PURCHASED_EVENT = "MonetizationEvent.TransactionsReceived";

	/**
	 * Shared by all the FREFunction classes. Only dispose() resets it.
	 */
	private static BillingController instance = null;
	private Activity activity;
	private IAPListener iapListener;
	private ArrayList<PurchasedItem> mOwnedItems;
	/**
	 * Keyed by transaction ID and cleared only by dispose(), so a second callback with the same ID
	 * adds nothing and raises no event, even after getPurchaseItems() has drained mOwnedItems.
	 */
	private HashMap<String, PurchasedItem> mProcessedItems = new HashMap<String, PurchasedItem>();
	public FREContext mContext;
	/**
	 * Set by init() and reported to ActionScript by BillingSupported.
	 */
	public boolean inited = false;
	
	/**
	 * FIFO of started order IDs. startPayment() appends to it, and every success callback and
	 * every failure callback with a non-empty queue removes index 0.
	 */
	private ArrayList<Integer> payCodeList = new ArrayList<Integer>();

	protected BillingController(FREContext context) {
		mContext = context;
		activity = context.getActivity();
		iapListener = new IAPListener();

		mOwnedItems = new ArrayList<PurchasedItem>();
	}

	/**
	 * The context from the first call is kept. Later contexts are ignored until dispose() clears
	 * instance.
	 */
	public static BillingController getInstance(FREContext context) {
		if (instance == null) {
			instance = new BillingController(context);
		}
		Log.i(TAG, "instance()");
		return instance;
	}

	public void init() {
		if(!inited) {
			EgameFee.init(activity, iapListener);
			inited = true;
		}
	}

	/**
	 * orderID must parse as an int, or Integer.parseInt throws before anything is queued. Only
	 * type 1 selects SMS. For example, ("1001", 600, 1) queues 1001 and calls payBySms(1001, 600,
	 * false), while type 0 would call pay(1001, 600).
	 */
	public void startPayment(String orderID, int feeMoney, int type) {
		int order = Integer.parseInt(orderID);
		// Pending orders are matched to callbacks in the order they were started
		payCodeList.add(order);
		if(type == 1) {
			EgameFee.payBySms(Integer.parseInt(orderID), feeMoney, false);
		}
		else {
			EgameFee.pay(order, feeMoney);
		}
	}

	public void finishPayment(String transactionID) {
		Log.i(TAG, "finishPayment(): " + transactionID);
	}

	/**
	 * Returns a shallow copy and clears the original under the same lock the listener uses, so
	 * each recorded item is handed out once. A second call with no new callbacks returns an empty
	 * list.
	 */
	public ArrayList<PurchasedItem> getPurchaseItems() {
		ArrayList<PurchasedItem> copiedItems = null;
		synchronized (mOwnedItems) {
			copiedItems = (ArrayList<PurchasedItem>) mOwnedItems.clone();

			mOwnedItems.clear();
		}
		Log.i(TAG, "getPurchasedItems read " + copiedItems.size() + " items.");
		
		return copiedItems;
	}

	/**
	 * After this, getInstance() builds a fresh controller with inited false, so init() will call
	 * EgameFee.init again.
	 */
	public void dispose() {
		mProcessedItems.clear();
		mOwnedItems.clear();
		payCodeList.clear();
		instance = null;
	}

	/**
	 * Cancel, failure and timeout all go through fail(). Only success carries an amount.
	 */
	private class IAPListener implements EgameFeeResultListener {

		@Override
		public void egameFeeCancel() {
			Log.d(TAG, "EgameFee Cancelled!");
			fail();
		}

		@Override
		public void egameFeeFailed() {
			Log.d(TAG, "EgameFee Failed!");
			fail();
		}

		@Override
		public void egameFeeSucceed(int orderID, int feeMoney,
				EgameFeeChannel feeChannel) {
			Log.d(TAG, "EgameFee Success!");
			// The head of the queue is removed even when it differs from the callback's order. A
			// mismatch is only logged, and the callback's orderID is what gets recorded.
			final int preOrderID = payCodeList.remove(0);
			if(orderID != preOrderID){
				Log.e(TAG, "Order is not matched the first one int payCodeList. Callback orderID=" + orderID + ", payCodeList[0]=" + preOrderID);
			}
			String transactionID = orderID + "";
			PurchasedItem newItem = new PurchasedItem(transactionID, feeMoney
					+ "", "", transactionID, "1");

			Boolean raiseEvent = false;
			// The lock covers both the duplicate check and the add, so getPurchaseItems() never
			// sees a half-recorded item.
			synchronized (mOwnedItems) {
				if (mProcessedItems.containsKey(transactionID) == false) {
					mProcessedItems.put(transactionID, newItem);
					mOwnedItems.add(newItem);
					raiseEvent = true;
				}
			}
			if (raiseEvent) {
				// The event carries an empty payload. Listeners fetch the items through
				// getPurchaseItems().
				mContext.dispatchStatusEventAsync(PURCHASED_EVENT, "");
				Log.i(TAG, "onBillingFinish() PURCHASED_EVENT raised");
			} else {
				Log.i(TAG, "onBillingFinish() already processed: " + feeMoney
						+ "; " + orderID);
			}
		}

		@Override
		public void egameFeeTimeout() {
			Log.d(TAG, "EgameFee Timeout!");
			fail();
		}
		
		/**
		 * Does nothing when no order is pending. Otherwise, cancelling order 1001 records
		 * transaction "ERROR-1001" with amount "0".
		 */
		private void fail(){
			if(payCodeList.size() != 0){
				String transactionID = "ERROR-" + payCodeList.remove(0);
				PurchasedItem newItem = new PurchasedItem(transactionID, "0"
						+ "", "", transactionID, "1");
	
				Boolean raiseEvent = false;
				synchronized (mOwnedItems) {
					if (mProcessedItems.containsKey(transactionID) == false) {
						mProcessedItems.put(transactionID, newItem);
						mOwnedItems.add(newItem);
						raiseEvent = true;
					}
				}
				if (raiseEvent) {
					mContext.dispatchStatusEventAsync(PURCHASED_EVENT, "");
					Log.i(TAG, "onBillingFinish() PURCHASED_EVENT raised" + transactionID);
				} else {
					Log.i(TAG, "onBillingFinish() already processed: " + transactionID);
				}
			}
		}
	}
}
