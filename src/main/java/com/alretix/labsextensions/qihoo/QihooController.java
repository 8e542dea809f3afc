/*
 * Connects an AIR extension to the Qihoo game SDK through one shared instance that holds the
 * FREContext, its Activity and the session state. Login runs as a chain: login() opens the SDK
 * screen, mLoginCallback pulls out an authorization code and requests a token, onTokenGet then
 * requests the user, and onUserGet stores that user, dispatches AUTHENTICATE and loads contact
 * friends. init must set the URLs before any of this runs. Payments run one at a time through
 * _currentItem, and mPayCallback queues each result for getPurchaseItems and raises a status
 * event. Invites send one phone per SDK call, each started from the previous callback, and
 * completeInvite reports the outcome as JSON.
 */
package com.alretix.labsextensions.qihoo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.alretix.labsextensions.PurchasedItem;
import com.alretix.labsextensions.UserProfile;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooController {
	private static final String TAG = QihooController.class.getName();
	/**
	 * Key read from the login result's data object by parseAuthorizationCode; RESPONSE_TYPE_CODE
	 * is the separate value sent as response_type in the login intent.
	 */
	private static final String AUTH_CODE = "code"; 
	protected static final String RESPONSE_TYPE_CODE = "code"; 
	private static final String AUTHORIZED_EVENT = "AUTHENTICATE";
	private static final String AUTHENTICATE_SUCCESS = "SUCCESS";
	private static final String AUTHENTICATE_FAIL = "FAIL";
	private static final String INVITED = "INVITED";
	private static QihooController instance = null;
	
	/**
	 * Dispatched with an empty payload; listeners fetch the actual items through getPurchaseItems.
	 */
	private static final String PURCHASED_EVENT = "MonetizationEvent.TransactionsReceived";
	
	// The setting qihoo.logUrl replaces it, e.g. to reach a server on this machine.
	private static final String logUrl = "http://203.0.113.1/logs/client_error.php?udid=";
	
	/**
	 * Activity taken from the FREContext; used for SDK calls, system services and the HTTP tasks.
	 */
	private Context _context;
	private String _notifyUrl = "http://www.gameserver.example/aCake";
	/**
	 * The authorization code and then '&appkey=' are appended straight onto this value, so it must
	 * already end ready to take a query value, e.g. with a parameter name and '='.
	 */
	private String _accesTokenUrl = "http://www.gameserver.example/aCake";
	/**
	 * The access token is appended directly, so the same ending rule as the token URL applies.
	 */
	private String _userUrl;
	private String _appName;
	private String _accessToken;
	private boolean _isLandScape = true;
	private boolean _isBgTransparent = false;
	/**
	 * Set by init in the form yyyyMMddhhmm and embedded in every transaction ID; it stays fixed
	 * until init runs again.
	 */
	private String _today;
	
	/**
	 * Every transaction ID already reported, mapped to its item; never cleared, so a repeated pay
	 * callback for the same ID raises no second event.
	 */
	private HashMap<String, PurchasedItem> mProcessedItems = new HashMap<String, PurchasedItem>();
	
	/**
	 * Phones still waiting to be sent; the head is removed as each SDK invite starts.
	 */
	private ArrayList<String> inviteePhones = new ArrayList<String>();
	/**
	 * Phones whose invite callback returned status 0.
	 */
	private ArrayList<String> failedPhones = new ArrayList<String>();
	/**
	 * Phone of the single invite in flight; the next invite starts only from the previous one's
	 * callback.
	 */
	private String _currentPhone;
	/**
	 * SMS text reused for every queued phone after the first.
	 */
	private String inviteSMS;
	
 	public FREContext mContext;
	private UserProfile _user;
	/**
	 * Completed payments waiting to be read; guarded by its own monitor because getPurchaseItems
	 * drains it while the pay callback adds to it.
	 */
	private ArrayList<PurchasedItem> mOwnedItems;
	private ArrayList<UserProfile> mFriends;
	
	/**
	 * Sequence number appended to transaction IDs; starts at 1, grows with each started payment
	 * and is not reset by init.
	 */
	private int _count = 1;
	
	/**
	 * Values held in PurchasedItem.quantity: -2 while a payment is pending, then replaced by the
	 * SDK's error_code when the callback arrives.
	 */
	private static final int PURCHASED_SUCCESS = 0x00;
	private static final int PURCHASED_FAILED = 0x01;
	private static final int PURCHASED_CANCELLED = -0x01;
	private static final int PURCHASED_HANDELLING = -0x02;

	/**
	 * At most one of each request is kept; starting a new token or user request cancels the
	 * previous one first.
	 */
	QihooHttpTask tokenTask;
	QihooHttpTask userTask;
	
	/**
	 * Sent as 'rate' in every payment bundle.
	 */
	private static final String EXCHANGE_RATE="1";
	
	
	/**
	 * Payment awaiting its SDK callback; while it is non-null, startPayment refuses to start
	 * another.
	 */
	private PurchasedItem _currentItem;
	
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			//login callback
			Log.d(TAG, "mLoginCallback, data is " + data);
			
			// parseAuthorizationCode returns null for empty or invalid data and an empty string
			// when the code key is missing, so both cases take the failure branch below.
			String authorizationCode = parseAuthorizationCode(data);
			if (TextUtils.isEmpty(data) || TextUtils.isEmpty(authorizationCode)) {
				sendLog("AuthorizationCode is empty!\nJsonData:" + data);
				mContext.dispatchStatusEventAsync(AUTHORIZED_EVENT, AUTHENTICATE_FAIL);
				return;
			}
			if (tokenTask != null) {
				tokenTask.cancel(true);
				tokenTask = null;
			}
			tokenTask = new QihooHttpTask(_context);
			// With a token URL ending in 'code=' and the code abc, the request ends with
			// 'code=abc&appkey=' followed by the app key.
			String url = _accesTokenUrl + authorizationCode + "&appkey=" + Matrix.getAppKey(_context);
			tokenTask.doGet("token", url);
			Log.d(TAG, "url="+ url);
			return;
		}
	};
	
	private IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mPayCallback, data is " + data);
			boolean raiseEvent;
			
			// Callbacks that arrive with no pending payment are ignored.
			if (_currentItem == null) {
				return;
			}
			try {
				// error_code: 0成功,-1取消支付,1支付失败
				JSONObject jsonRes = new JSONObject(data);
				int errorCode = jsonRes.getInt("error_code");
				String errorMsg = jsonRes.getString("error_msg");
				// The outcome code and the SDK message are stored in quantity and signature,
				// replacing the pending value -2.
				_currentItem.quantity = errorCode;
				_currentItem.signature = errorMsg;
				// Only these three codes finish the payment; any other code leaves _currentItem
				// set, so startPayment keeps refusing until a later callback brings one of them.
				if (errorCode == 0 || errorCode == 1 || errorCode == -1) {
					raiseEvent = false;
					// Same lock as getPurchaseItems; the event is dispatched only after the lock
					// is released.
					synchronized (mOwnedItems) {
						if (!mProcessedItems.containsKey(_currentItem.transactionID)) {
							mProcessedItems.put(_currentItem.transactionID, _currentItem);
							mOwnedItems.add(_currentItem);
							raiseEvent = true;
						}
					}
					if (raiseEvent == true) {
						mContext.dispatchStatusEventAsync(PURCHASED_EVENT, "");
						Log.i(TAG, "onBillingFinish() PURCHASED_EVENT raised");
					} else {
						Log.i(TAG, "onBillingFinish() already processed: " + 
								_currentItem.transactionID + "; " + _currentItem.itemId + "; " + errorMsg);
					}
					_currentItem = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
		
	/**
	 * Builds and returns a singleton instance of this class.
	 * 
	 * @param context
	 *            The extension context hosting the SDK.
	 * 
	 * @return The singleton instance of this class.
	 */
	public static QihooController getInstance(FREContext context) {
		// The context argument is used only when the instance is first built; later calls return
		// the existing instance whatever they pass.
		if (instance == null) {
			instance = new QihooController(context);
		}

		Log.i(TAG, "instance()");
		return instance;
	}

	/**
	 * Creates the instance of this class. Use the getInstance()
	 * method to access during runtime.
	 * 
	 * @param context
	 *            The extension context hosting the SDK.
	 */
	protected QihooController(FREContext context) {
		mContext = context;
		_context = context.getActivity();
		mOwnedItems = new ArrayList<PurchasedItem>();
		mFriends = new ArrayList<UserProfile>();
	}
	
	/**
	 * Must run before login and startPayment: it supplies the token, user and notify URLs and the
	 * date stamp used in transaction IDs.
	 */
	public void init(String appName, String accessTokenUrl, String notifyUrl, String userUrl, boolean isLandScape, boolean isBgTransparent) {
		_appName = appName;
		_notifyUrl = notifyUrl;
		_accesTokenUrl = accessTokenUrl;
		_userUrl = userUrl;;
		_isLandScape = isLandScape;
		_isBgTransparent = isBgTransparent;
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmm");
		_today = sDateFormat.format(new Date());
	}

	public void login() {
		Intent intent = getLoginIntent();
		Matrix.invokeActivity(_context, intent, mLoginCallback);
	} 
	
	public String getNotifyUrl() {
		return _notifyUrl;
	}

	public String getAccesTokenUrl() {
		return _accesTokenUrl;
	}
	
	public UserProfile getUser() {
		return _user;
	}
	
	/**
	 * Returns the live list filled by the contacts callback, not a copy.
	 */
	public ArrayList<UserProfile> getFriends()
	{
		Log.i(TAG, "getFriends read " + mFriends.size() + " friends.");
		return mFriends;
	}
	
	public void invite(String invitees, String sms) {
		// Needs a logged-in user with a uid; otherwise it returns without dispatching INVITED.
		if (TextUtils.isEmpty(invitees) || _user == null || TextUtils.isEmpty(_user.uid)) {
			return;
		}
		
		// A batch still queued is reported first through completeInvite, which counts its
		// remaining phones as not sent and empties both lists.
		if (inviteePhones.size() > 0) {
			completeInvite();
		}
		inviteSMS = sms;
		// 'p1,p2,p3' queues three phones; p1 is sent now, and p2 and p3 follow from successive
		// callbacks. Inner empty pieces, as in 'p1,,p2', are queued too.
		String[] phones = invitees.split(",");
		for (String item : phones) {
			inviteePhones.add(item);
		}
		
		if (inviteePhones.size() > 0) {
			doSdkInviteFriend(inviteePhones.remove(0), sms);
		}
	}
	
	public void startPayment(String appUserId, String appUserName, String productId, String productName, String amount) {
		// Requires a logged-in user and no pending payment; otherwise it only logs a warning.
		if (_user != null && _currentItem == null) {
			// The ID is 'qh360-', the init stamp and the counter, so the first payment after
			// construction is qh360-<stamp>-1 and the next is qh360-<stamp>-2.
			_currentItem = new PurchasedItem("qh360-" + _today + "-" + _count++, productId, null, null, null);
			_currentItem.purchaseTime = System.currentTimeMillis();
			_currentItem.quantity = PURCHASED_HANDELLING;
			Intent intent = getPayIntent(appUserId, appUserName, productId, productName, amount);
			Matrix.invokeActivity(_context, intent, mPayCallback);
		} else {
			Log.w(TAG, "User is not login or another payment is not complete!!! Cannot start payment!");
		}
	}
	
	/**
	 * Copies and clears under the lock the pay callback uses, so each completed payment is
	 * returned exactly once.
	 */
	public ArrayList<PurchasedItem> getPurchaseItems () {
		ArrayList<PurchasedItem> copiedItems;
		
		synchronized (mOwnedItems) {
			copiedItems = (ArrayList<PurchasedItem>) mOwnedItems.clone();
			mOwnedItems.clear();
		}
		
		Log.i(TAG, "getPurchasedItems read " + copiedItems.size() + " items.");
		return copiedItems;
	}
	
	public void finishPayment() {
	}
	
	/**
	 * Drops the singleton so the next getInstance builds a new one with empty state and the
	 * context it is given.
	 */
	public void dispose() {
		instance = null;
	}

	void onTokenGet(String tokenJson) {
		// Reset first so that any parse failure or non-ok status leaves it empty and leads to the
		// failure path.
		_accessToken = null;
		if (!TextUtils.isEmpty(tokenJson)) {
			
			try {
				JSONObject jsonObj = new JSONObject(tokenJson);
				String status = jsonObj.getString("status");
				// data is read before status is checked; if it is missing, getJSONObject throws
				// and the token stays null.
				JSONObject dataJsonObj = jsonObj.getJSONObject("data");
				// {"status":"ok","data":{"access_token":"t1"}} yields t1; any other status keeps
				// the token null.
				if (status != null && status.equals("ok")) {					
					_accessToken = dataJsonObj.getString("access_token");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		if (TextUtils.isEmpty(_accessToken)) {
			sendLog("AccessToken is empty!\nJsonData:" + tokenJson);
			mContext.dispatchStatusEventAsync(AUTHORIZED_EVENT, AUTHENTICATE_FAIL);
			return;
		}
		
		if (userTask != null) {
			userTask.cancel(true);
			userTask = null;
		}
		userTask = new QihooHttpTask(_context);
		// With a user URL ending in 'access_token=' and the token t1, the request ends with
		// 'access_token=t1'.
		String url = _userUrl + _accessToken;
		userTask.doGet("user", url);
		Log.d(TAG, "url="+ url);
	}

	void onUserGet(UserProfile user) {
		if (user == null) {
			sendLog("User is null!");
			mContext.dispatchStatusEventAsync(AUTHORIZED_EVENT, AUTHENTICATE_FAIL);
			return;
		}
		
		// Stored before SUCCESS is dispatched, so handlers can already read getUser.
		_user = user;
		mContext.dispatchStatusEventAsync(AUTHORIZED_EVENT, AUTHENTICATE_SUCCESS);
		userTask.cancel(true);
		userTask = null;
		// Friends load only after login succeeds, because the request needs _accessToken and a
		// user uid.
		doSdkGetContactContent();
		
	}
	
	private Intent getLoginIntent() {
		Intent intent = new Intent(_context, ContainerActivity.class);
		intent.putExtra("screen_orientation", _isLandScape);
		intent.putExtra("login_bg_transparent", _isBgTransparent); 
		intent.putExtra("login_show_close_icon", false);
		intent.putExtra("response_type", RESPONSE_TYPE_CODE);
		intent.putExtra("app_imei", getImei());
		intent.putExtra("insdk_version", Matrix.getVersion(_context));
		intent.putExtra("app_version", Matrix.getAppVersionName(_context));
		intent.putExtra("app_key", Matrix.getAppKey(_context));
		intent.putExtra("app_channel", Matrix.getChannel());
		intent.putExtra("function_code", 1);
		intent.putExtra("login_from", "mpc_yxhezi_and_APP_ID");		
	    return intent;
	}
	
	private String parseAuthorizationCode(String data) {
		String authorizationCode = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				// A missing errno reads as 0 through optInt, so data without errno still yields a
				// code; a JSON error yields null.
				int errCode = json.optInt("errno");
				if (errCode == 0) {
					JSONObject object = json.optJSONObject("data");
					if (object != null) {
						authorizationCode = object.optString(AUTH_CODE);
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, "parseAuthorizationCode=" + authorizationCode);
		return authorizationCode;
	}
	
	private String getImei() {
		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
		
	}
	
	private void doSdkInviteFriend(String phone, String sms) {
		_currentPhone = phone;
		Intent intent = getInviteFriendIntent(phone, sms);
		// The callback records this result and starts the next phone, so invites run strictly one
		// after another.
		Matrix.execute(_context, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				Log.d(TAG, ",Invite Callback, Phone Number is:" + _currentPhone + ", data is: " + data);
				try {
					JSONObject json = new JSONObject(data);
					JSONObject dataJson = json.getJSONObject("data");
					int status = dataJson.optInt("status");
					
					// Status 0, including a missing status that optInt reads as 0, counts as
					// failed; a JSON error counts the phone as neither failed nor sent.
					if (status == 0) {
						failedPhones.add(_currentPhone);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				_currentPhone = null;
				if (inviteePhones.size() > 0) {
					doSdkInviteFriend(inviteePhones.remove(0), inviteSMS);
				} else {
					completeInvite();
				}
			}
			
		});
	}
	
	private Intent getInviteFriendIntent(String phone, String sms) {
        Intent intent = new Intent();
        intent.putExtra("function_code", 19);
        intent.putExtra("app_key", Matrix.getAppKey(_context));
        
        intent.putExtra("phones", phone);
        intent.putExtra("sms", sms);
        intent.putExtra("screen_orientation", _isLandScape);
        intent.putExtra("access_token", this._accessToken);
        return intent;
    }
	
	private void doSdkGetContactContent() {
		if (_user == null || TextUtils.isEmpty(_user.uid)) {
			return;
		}
		
        Intent intent = getGetContactContentIntent();
		Matrix.execute(_context, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				UserProfile.parseQihooContactFriendsJson(data, mFriends);
			}
			
		});
	}
	
	private Intent getGetContactContentIntent() {
		Intent intent = new Intent();
		intent.putExtra("app_key", Matrix.getAppKey(_context));
		intent.putExtra("access_token", this._accessToken);
		intent.putExtra("screen_orientation", this._isLandScape); 
		intent.putExtra("function_code", 25);
		return intent;
    }
	
	private void completeInvite()
	{
		JSONObject result = new JSONObject();
		
		String errmsg = "";
		String failed = "";
		try {
			// Status 0 only when nothing failed and nothing is left queued.
			if (inviteePhones.size() == 0 && failedPhones.size() == 0) {
				result.put("status", 0);
			} else {
				result.put("status", 1);
				// Counts are taken before the lists are drained. Failed [p1] with queued [p2]
				// gives 'send message fail(1), not send message yet(1)' and a failed value of
				// 'p1,p2'.
				errmsg = "send message fail(" + failedPhones.size() + "), not send message yet(" + inviteePhones.size() + ")";
				while(failedPhones.size() > 0) {
					String nextFailed = failedPhones.remove(0);
					failed = failed + "," + nextFailed;
				}
				while(inviteePhones.size() > 0) {
					String nextFailed = inviteePhones.remove(0);
					failed = failed + "," + nextFailed;
				}
				if (failed.length() > 0) {
					// Drops the leading comma added before the first phone.
					failed = failed.substring(1);
				}
			}
			
			result.put("errmsg", errmsg);
			result.put("failed", failed);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Clears again in case a JSON error stopped the draining loops early.
		inviteePhones.clear();
		failedPhones.clear();
		
		Log.d(TAG, "completeInvite() dispatch event, data:" + result.toString());
		// The payload is the JSON with status, errmsg and failed, e.g.
		// {"status":0,"errmsg":"","failed":""} when every send succeeded.
		mContext.dispatchStatusEventAsync(INVITED, result.toString());
	}
	
	private Intent getPayIntent(String appUserId, String appUserName, String productId, String productName, String amount) {
        Bundle bundle = new Bundle();
        
        bundle.putBoolean("screen_orientation", _isLandScape);
        bundle.putString("access_token", _accessToken);
        // Relies on startPayment having checked that _user is set.
        bundle.putString("qihoo_user_id", this._user.uid);
        bundle.putString("amount", amount);
        bundle.putString("rate", EXCHANGE_RATE);
        bundle.putString("product_name", productName);
        bundle.putString("product_id", productId);
        bundle.putString("notify_uri", _notifyUrl); 
        bundle.putString("app_name", _appName);
        bundle.putString("app_user_name", appUserName);
        bundle.putString("app_user_id", appUserId);
        bundle.putInt("function_code", 2);
        Intent intent = new Intent(_context, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
	}
	
	/**
	 * Sends an error line to the log URL with the device ID and the URL-encoded message as query
	 * values. The call blocks the caller for up to 2 s to connect and 10 s to read, the reply is
	 * read and discarded, and every failure is swallowed so the caller still goes on to dispatch
	 * its FAIL event.
	 */
	private void sendLog(String err) {
		BufferedReader in = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(System.getProperty("qihoo.logUrl", logUrl) + getUdid() + "&error=" + URLEncoder.encode(err, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.connect();
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder sBuilder = new StringBuilder();
			String line = null;
			while ((line = in.readLine()) != null) {
				sBuilder.append(line);
			}
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	private String _udid = null;
	/**
	 * ANDROID_ID is read once and cached; if reading it throws, the fixed error text is cached
	 * instead and sent with every later log.
	 */
	private String getUdid() {
		if (_udid == null) {
			try {
				_udid = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
				_udid = "getUDID Error";
			}
		}
		return _udid;
	}
}
