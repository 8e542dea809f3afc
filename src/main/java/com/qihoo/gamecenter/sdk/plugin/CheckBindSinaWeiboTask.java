/*
 * Checks the Sina Weibo binding over HTTP off the main thread. doInBackground builds the gettoken
 * request from the intent's app_key and access_token with a fresh key kept on the owner handler,
 * and onPostExecute decrypts the reply with that same key. A status of 1 goes to the callback at
 * once with bindurl removed. Any other status opens the owner's activityClass with the bind URL
 * and a WeiboBindCallback registered in ActivityCallbackManager, so the answer arrives later
 * through that callback. buildBindResult formats an errno 0 reply carrying status 1 or 0.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class CheckBindSinaWeiboTask extends AsyncTask {
    final CheckBindSinaWeiboHandler owner;
    final Intent intent;
    final IDispatcherCallback callback;
    
    CheckBindSinaWeiboTask(CheckBindSinaWeiboHandler owner, Intent intent, IDispatcherCallback callback) {
    	super();
    	this.owner = owner;
    	this.intent = intent;
    	this.callback = callback;
    }
    
    /**
     * Returns {"errno":0,"errmsg":"ok","data":{"status":1 or 0}}, and the catch branch builds a
     * hand-written string carrying the same status.
     */
    protected static String buildBindResult(boolean remoteSucc) {
        String res = "";
        try {
            JSONObject root = new JSONObject();
            root.put("errno", 0);
            root.put("errmsg", "ok");
            JSONObject data = new JSONObject();
            data.put("status", remoteSucc ? 1 : 0);
            root.put("data", data);
            res = root.toString();
            Logger.debug ("Plugin.CheckBindSinaWeiboTask", "GenBindResString result=" + res);
        } catch (Exception e) {
        	res = "{error:0, errmsg:\"ok\", data:{status:\"" + Integer.toString(remoteSucc ? 1 : 0) + "\"}}";
        	Logger.debug ("Plugin.CheckBindSinaWeiboTask", "GenBindResString result=" + res);
        }
        return res;
    }

	@Override
	protected final Object doInBackground(Object[] params) {
		List<BasicNameValuePair> oauthList = new ArrayList<BasicNameValuePair>();
		
        String app_key = intent.getStringExtra ("app_key");
        String nonce = CryptoUtil.createNonce();
        String access_token = intent.getStringExtra ("access_token");
        
        oauthList.add(new BasicNameValuePair( "appid", app_key));
        oauthList.add(new BasicNameValuePair( "nonce", nonce ));
        
        List<BasicNameValuePair> qeList = new ArrayList<BasicNameValuePair>();
        qeList.add(new BasicNameValuePair ("access_token", access_token));
        // A new key per request is stored on the owner because onPostExecute decrypts with
        // owner.key. A second task on the same owner, started before this one finishes, would
        // replace it.
        owner.key = CryptoUtil.createKey();
        // The host comes from the qihoo.relationUrl system property, falling back to the built-in
        // default.
        String url = CryptoUtil.buildUrl(System.getProperty("qihoo.relationUrl", "http://relation.gamebox.example") + "/2/sinaweibo/gettoken?",
               		oauthList, qeList, qeList, owner.key);
        HttpAgent agent = HttpAgentImpl.getInstance (owner.context, CryptoUtil.getUserAgent());
        // A null result is turned into a 400 error reply by onPostExecute.
        String result = agent.doGet(url);
        
        Logger.debug ("Plugin.CheckBindSinaWeiboTask", "appid=" + app_key);
        Logger.debug ("Plugin.CheckBindSinaWeiboTask", "nonce=" + nonce);
        Logger.debug ("Plugin.CheckBindSinaWeiboTask", "url=" + url);
        Logger.debug ("Plugin.CheckBindSinaWeiboTask", "result=" + result);
		return result;
	}
	
	@Override
	protected final void onPostExecute(Object object){
		String result = (String)object;
		Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is " + result);
		// Without a callback the reply is discarded and no bind activity is started.
		if (callback != null) {
			if (result == null) {
				Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask check result is " + CryptoUtil.buildError(400, "http request exception"));
				callback.onFinished(CryptoUtil.buildError(400, "http request exception"));
			} else {
				String json = CryptoUtil.decrypt (result, owner.key);
				Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  Json is " + json);
				try{
					JSONObject res = new JSONObject(json);
					// getInt and getJSONObject throw when the field is absent, and the catch then
					// forwards the decrypted text unchanged, just as the nonzero errno branch
					// does.
					int errno = res.getInt ("errno");
					if(errno == 0) {
						JSONObject data = res.getJSONObject ("data");
						if (1  == data.getInt("status")) {
							if (data.has("bindurl")) {
								data.remove ("bindurl");
							}
							Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is " + res.toString());
							callback.onFinished(res.toString());
						} else {
							// Any status other than 1 defers the answer; the id under which cb is
							// registered in ActivityCallbackManager travels in the launch intent.
							WeiboBindCallback cb = new WeiboBindCallback(this);
                        	String sdkVersion = intent.getStringExtra("insdk_version");
                        	// getString throws when bindurl is absent, which lands in the catch
                        	// and forwards json.
                        	String bindUrl = data.getString("bindurl");
                        	
                        	Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  sdkVersion is " + sdkVersion);
                        	Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  BindUrl is " + bindUrl);
                        	// This local intent shadows the field, so the orientation flag below
                        	// is read from this.intent, the caller's intent.
                        	Intent intent = new Intent ();
                        	intent.setClassName (owner.context.getPackageName(), owner.activityClass);
                        	intent.putExtra ("insdk_version", sdkVersion);
                        	intent.putExtra("weibo_bind_url", bindUrl);
                        	intent.putExtra ("function_code", 29);
                        	intent.putExtra ("screen_orientation", this.intent.getBooleanExtra("screen_orientation", false));
                        	intent.putExtra ("callback_id", ActivityCallbackManager.addCallback(cb));
                        	owner.context.startActivity (intent);
                        }						
					} else {
						Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is " + json);
						callback.onFinished(json);
					}	
				}catch(Exception e) {
					Logger.debug("Plugin.CheckBindSinaWeiboTask", "CheckBindSinaWeiboTask  result is " + json);
					callback.onFinished(json);
				}
			}
		}
	}
}
