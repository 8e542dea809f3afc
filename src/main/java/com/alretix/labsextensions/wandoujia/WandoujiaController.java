/*
 * Keeps one shared controller around the Wandoujia SDK. init configures the SDK once, login fills
 * _user through loginCallback, and startPayment runs one order at a time, tracking it in
 * _currentItem. The payment callbacks add each new transaction to mOwnedItems, remember it in
 * mProcessedItems and fire a status event. getPurchaseItems later drains mOwnedItems. Locking on
 * mOwnedItems guards both collections. Login outcomes are reported to the context as AUTHENTICATE
 * status events.
 */
package com.alretix.labsextensions.wandoujia;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.alretix.labsextensions.PurchasedItem;
import com.alretix.labsextensions.UserProfile;
import com.wandoujia.login.AccountHelper;
import com.wandoujia.paydef.LoginCallBack;
import com.wandoujia.paydef.MSG;
import com.wandoujia.paydef.PayCallBack;
import com.wandoujia.paydef.User;
import com.wandoujia.paydef.WandouAccount;
import com.wandoujia.paydef.WandouOrder;
import com.wandoujia.paydef.WandouPay;
import com.wandoujia.paysdk.PayConfig;
import com.wandoujia.paysdkimpl.WandouPayImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wandoujia login and in-app purchasing for the extension.
 */
public class WandoujiaController {
    private static final String TAG = "com.alretix.labsextensions.wandoujia.WandoujiaController";
    private static final String PURCHASED_EVENT = "MonetizationEvent.TransactionsReceived";
    private static final String AUTHORIZED_EVENT="AUTHENTICATE";
    private static final String AUTHENTICATE_SUCCESS="SUCCESS";
    private static final String AUTHENTICATE_FAIL="FAIL";
    
    /**
     * Only dispose resets this, after which the next getInstance builds a fresh controller with
     * empty lists and inited false.
     */
    private static WandoujiaController instance = null;
	
	// The context this controller works with.
    public FREContext mContext;
    public Activity _activity;
    public boolean inited=false;
	private UserProfile _user;
	private WandouPay wandoupay;
	private WandouAccount account;
	private String _appName;

	
	/**
	 * The context is used only when the instance is first created; later calls ignore it.
	 */
	public static WandoujiaController getInstance(FREContext context)
	{
		if (instance == null) {
			instance = new WandoujiaController(context);
		}
		Log.i(TAG,"instance()");
		return instance;
	}
	
	// Initializes the controller for the extension context.
	protected WandoujiaController(FREContext context) {
		mContext = context;
		_activity=context.getActivity();
	    
		// Both collections are set up here even though they are declared at the bottom, so the
		// payment callback always finds them.
		mOwnedItems = new ArrayList<PurchasedItem>();

		mProcessedItems = new HashMap<String, PurchasedItem>();

		wandoupay =new WandouPayImpl();//实现类
		account=new AccountHelper();
	}

	/**
	 * Only the first call takes effect, and later keys or app names are ignored.
	 */
	public void init(long appkey,String seckey,String appName)
	{
		if(!inited)
		{
			_appName = appName;
			PayConfig.init(_activity, appkey, seckey);
			inited=true;
		}
	}
	//登录是必要操作
	public void login()
    {
		account.doLogin(_activity,loginCallback);
    }
	public UserProfile getUser()
	{
		return _user;
	}
	/**
	 * Starts a payment if a user is logged in and no other payment is pending.
	 * @param orderId	order id, also used as the transaction id of the purchased item
	 * @param productName	item name
	 * @param amount	order amount
	 */
	public void startPayment(String orderId,String productName, long amount) 
	{
		// Refused when no login has succeeded or when an earlier payment has not yet called back.
		if(_user!=null && _currentItem == null)
		{
			WandouOrder order = new WandouOrder(_appName, productName, amount);
			order.out_trade_no=orderId;
			_currentItem = new PurchasedItem(orderId);
			// quantity serves as a status code: 3 while pending, 1 after onError, 2 after
			// onSuccess.
			_currentItem.quantity=3;
			wandoupay.pay(_activity, order, mPayCallback);
		}
		else
			Log.w(TAG, "User is not login or another payment is not complete!!! Cannot start payment!");
	}
	/**
	 * Non-null exactly while a payment is outstanding. dispatchEvent clears it.
	 */
	private PurchasedItem _currentItem;
	/**
	 * 支付完成回调
	 */
	private PayCallBack mPayCallback = new PayCallBack() {
		@Override
		public void onError(User user, WandouOrder order) {
			Log.w(TAG, "onError:" + user.getNick() + "Trade Failed:" + order);
			_currentItem.quantity = 1;
			dispatchEvent();
		}

		@Override
		public void onSuccess(User user, WandouOrder order) {
			Log.i(TAG, "onSuccess:" + order + " status:" + order.status(4L));
			_currentItem.quantity= 2;
			dispatchEvent();
		}
		private void dispatchEvent()
		{
			Boolean raiseEvent=false;
			synchronized (mOwnedItems) {
				// Reusing an order id yields no second event, and the new item is not added to
				// mOwnedItems.
				if(!mProcessedItems.containsKey(_currentItem.transactionID))
				{
					mProcessedItems.put(_currentItem.transactionID, _currentItem);
					mOwnedItems.add(_currentItem);
					raiseEvent=true;
				}
			}
			if(raiseEvent)
			{
				mContext.dispatchStatusEventAsync(PURCHASED_EVENT, "");
				Log.i(TAG, "onBillingFinish() PURCHASED_EVENT raised");
			}
			else
			{
				Log.i(TAG, "onBillingFinish() already processed: " + _currentItem.transactionID);
			}
			// Cleared in both branches so the next startPayment is allowed.
			_currentItem = null;
		}
	};
    private LoginCallBack loginCallback = new LoginCallBack() {

		@Override
		public void onError(int resultCode, String message) {
			Log.e(TAG, message + '\n' + "message:" + MSG.trans(message));
			// _user is left unchanged, so a user from an earlier successful login stays set.
			mContext.dispatchStatusEventAsync(AUTHORIZED_EVENT, "FAIL");
		}

		@Override
		public void onSuccess(User userInfo, int resultCode) {
			Log.i(TAG, "user info:" + userInfo.toString() + "\n" + "type:"
					+ resultCode);
			// Each successful login replaces the previous profile.
			_user=new UserProfile();
			_user.uid=""+userInfo.getUid();// 这是uid
			_user.name=userInfo.getUsername();//获取用户名
			mContext.dispatchStatusEventAsync(AUTHORIZED_EVENT, AUTHENTICATE_SUCCESS);
		}
	};

	/**
	 * Cloning and clearing under one lock means each item is returned by exactly one call.
	 * mProcessedItems is not cleared, so it keeps blocking duplicates.
	 */
	public ArrayList<PurchasedItem> getPurchaseItems() {
		ArrayList<PurchasedItem> copiedItems;
		synchronized(mOwnedItems) {
			copiedItems = (ArrayList<PurchasedItem>)mOwnedItems.clone();
			mOwnedItems.clear();
		}
		
		Log.i(TAG, "getPurchasedItems read " + copiedItems.size() + " items.");
		
		return copiedItems;
	}
	
	public void finishPayment() {
	}

	// Clean up
	public void dispose() {
		instance = null;
	}

	private ArrayList<PurchasedItem> mOwnedItems;
	// Used to identify items which were processed during the session to prevent processing the same
	// transaction twice.
	private HashMap<String, PurchasedItem> mProcessedItems;
}
