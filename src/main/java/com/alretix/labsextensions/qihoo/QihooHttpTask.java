/*
 * Runs one HTTP GET or POST on a background thread, makes up to three attempts until a body is
 * read, then hands the body to QihooController on the UI thread according to the task type.
 * Callers use doPost or doGet, which set the fields that doInBackground and executeHttp read later
 * and then call execute. Because an AsyncTask can be executed only once, each instance serves a
 * single request. A "token" task passes the raw body on and clears the controller's tokenTask,
 * while a "user" task first parses the body into a UserProfile.
 */
package com.alretix.labsextensions.qihoo;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alretix.labsextensions.UserProfile;
import com.qihoo.gamecenter.sdk.buildin.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

public class QihooHttpTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "QihooHttpTask";
	/**
	 * This is the total number of attempts, not extra retries: the loop runs while mRetryCount is
	 * 0, 1 or 2.
	 */
	private static final int MAX_RETRY_TIME = 3;
	public static final String TOKEN_TASK_TYPE = "token";
	public static final String USER_TASK_TYPE = "user";
	private String _type;
	private Context mContext;
	private int mRetryCount;// 记录重试次数
	private boolean mIsHttpPost;
	/**
	 * Only read when mIsHttpPost is true; doGet leaves any earlier value in place.
	 */
	private ArrayList<NameValuePair> mKeyValueArray;

	public QihooHttpTask(Context context) {
		mContext = context;
	}

	public void doPost(String type, ArrayList<NameValuePair> keyValueArray,
			String request) {
		_type = type;
		mIsHttpPost = true;
		mKeyValueArray = keyValueArray;
		mRetryCount = 0;
		execute(request);
	}

	public void doGet(String type, String request) {
		_type = type;
		mIsHttpPost = false;
		mRetryCount = 0;
		execute(request);
	}

	@Override
	protected String doInBackground(String... params) {
		String response = null;
		// An exception leaves response null, so the loop tries again. For example, two
		// IOExceptions followed by a readable body return that body on the third pass, while three
		// failures return null. An empty body still counts as a success and ends the loop.
		while (response == null && mRetryCount < MAX_RETRY_TIME) {
			if (isCancelled()) {
				break;
			}

			try {
				String request = params[0];
				Log.d(TAG, this + "||mRetryCount=" + mRetryCount);
				Log.d(TAG, this + "||request=" + request);

				HttpResponse httpresponse = executeHttp(mContext, request);
				// The status code is only logged, so an error status whose entity has content is
				// accepted as the response.
				if (null != httpresponse && !isCancelled()) {
					int statusCode = httpresponse.getStatusLine().getStatusCode();
					Log.d(TAG, this + "||st=" + statusCode);
					HttpEntity entity = httpresponse.getEntity();
					if (entity != null) {
						InputStream is = entity.getContent();
						if (is != null) {
							response = convertStreamToString(is);
						}
					}
				}
			} catch (SSLHandshakeException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.d(TAG, this + "||response=" + response);
			mRetryCount++;
		}
		return response;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Log.d(TAG, this + "||onCancelled");
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		// Nothing is delivered after cancellation. Once all attempts fail, null is passed on as
		// the response.
		if (!isCancelled()) {
			Log.d(TAG, this + "||onResponse");
			// The type is matched case-insensitively. Any other type delivers nothing.
			if (_type.equalsIgnoreCase(TOKEN_TASK_TYPE)) {
				//处理Token
				QihooController.getInstance(null).onTokenGet(response);
				// This runs after the token has already been handed over, so the cancel cannot
				// stop that delivery.
				QihooController.getInstance(null).tokenTask.cancel(true);
				QihooController.getInstance(null).tokenTask=null;
			} else if (_type.equalsIgnoreCase(USER_TASK_TYPE)) {
				//处理用户信息
				QihooController.getInstance(null).onUserGet(UserProfile.parseQihooJson(response));
			}
		}
	}

	private HttpResponse executeHttp(Context context, String request)
			throws SSLHandshakeException, ClientProtocolException, IOException {
		// A POST sends mKeyValueArray as its parameters, and a GET sends only the request URL.
		return mIsHttpPost ? HttpUtils.post(context,
				request, mKeyValueArray) : HttpUtils.get(context, request);
	}

	/**
	 * Reading line by line drops the line terminators, so a multi-line body is joined into one
	 * line. If a read fails partway, whatever was read so far is returned. The stream is closed in
	 * every case.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
