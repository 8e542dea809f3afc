/*
 * Holds the state of one invite-list request, shared by several threads. DlgTextThread fills
 * cacheState, and startWorkers runs a local and a remote worker alongside. pendingCount starts at
 * 2, so onWorkerDone acts only on its second call. That step merges the server's friend arrays
 * with the phone contacts map and cached contact records, appends leftover phone contacts, then
 * sorts and caches the list and swaps data for one cached page. deliverResult sends resultJson, or
 * a 400 error, and cancels the manager's current task.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class InviteListTask {
    /**
     * Set by InviteListManager.dispatch and cleared by cancel; readPhoneContacts and DlgTextThread
     * stop work when it is false.
     */
    boolean running;
    private Thread localThread;
    Thread remoteThread;
    Context context;
    Intent intent;
    IDispatcherCallback callback;
    Handler handler;
    Thread dlgThread;
    /**
     * Phone-to-name map read by onWorkerDone and mergePhoneContacts, which look phones up trimmed
     * to their last 11 digits, the form readPhoneContacts produces.
     */
    Map contacts;
    String dlgText;
    /**
     * Login qid captured at construction; onWorkerDone skips writing the cache if the current qid
     * differs.
     */
    String qid;
    String cacheState;
    String start;
    String count;
    FriendCache cache;
    AtomicInteger pendingCount;
    String serverJson;
    String resultJson;
    String activityClass;
    final InviteListManager manager;
    
    public InviteListTask(InviteListManager manager, Context context) {
    	this.manager = manager;
        activityClass = "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity";
        dlgText = null;
        // new Handler() binds to the looper of the constructing thread, so the task must be
        // created on a looper thread, and DlgTextCallback and DeliverResultRunnable run there.
        handler = new Handler();
        pendingCount = new AtomicInteger(2);
        running = false;
        qid = null;
        dlgThread = new DlgTextThread(this);
        localThread = new LocalContactsThread(this);
        remoteThread = new RemoteFriendsThread(this);
        cache = FriendCache.getInstance(context);
        qid = LoginState.getQid();
    }

    // Runs once both workers are done: merges server friends with the phone contacts, caches them and posts the result.
    static void onWorkerDone(InviteListTask task) {
        // Counts down from 2: the first call (2 to 1) returns at once and the second (1 to 0)
        // merges and delivers. A further call would go below zero and run the merge again.
        if (task.pendingCount.decrementAndGet() <= 0) {
            Logger.debug("Plugin.getInviteAvailableList.Worker", "server_ret_json: " + task.serverJson);
            // resultJson starts as the raw server text, so a nonzero errno or a parse failure
            // still delivers that text. A null serverJson throws in the constructor and leaves
            // resultJson null.
            task.resultJson = task.serverJson;
            try {
                JSONObject root = new JSONObject(task.serverJson);
                if (root.getInt("errno") == 0) {
                    List list = new ArrayList();
                    JSONObject data = root.getJSONObject("data");
                    JSONArray appFriends = data.optJSONArray("appfriends");
                    JSONArray otherFriends = data.optJSONArray("otherfriends");
                    JSONArray invitedFriends = data.optJSONArray("invitedfriends");
                    // Collects the phones already represented, so mergePhoneContacts and the
                    // leftover-contact loop below add each phone only once.
                    Set phoneSet = new HashSet();
                    long startTime = System.currentTimeMillis();
                    // appfriends are only processed, with the third argument false, which adjusts
                    // them and records their phones in phoneSet; they are never added to list.
                    if (appFriends != null && appFriends.length() > 0) {
                        for (int i = 0; i < appFriends.length(); i++) {
                            JSONObject friend = appFriends.getJSONObject(i);
                            if (friend != null) {
                                task.processFriend(friend, task.contacts, false, phoneSet);
                            }
                        }
                    }
                    if (otherFriends != null && otherFriends.length() > 0) {
                        for (int i = 0; i < otherFriends.length(); i++) {
                            JSONObject friend = otherFriends.getJSONObject(i);
                            if (friend != null) {
                                // otherfriend differs by source: 2 here, 1 or 0 for invited
                                // entries, 1 for cached contact records and 0 for leftover phone
                                // contacts.
                                friend.put("otherfriend", "2");
                                // processFriend returns false only when a phone was given but
                                // decodes to empty and there is no qid; such entries are dropped.
                                if (task.processFriend(friend, task.contacts, true, phoneSet)) {
                                    list.add(friend);
                                }
                            }
                        }
                    }
                    if (invitedFriends != null && invitedFriends.length() > 0) {
                        for (int i = 0; i < invitedFriends.length(); i++) {
                            JSONObject friend = invitedFriends.getJSONObject(i);
                            if (friend != null) {
                                Logger.debug("Plugin.getInviteAvailableList.Worker",
                                        "invited friends: " + friend.toString());
                                String friendQid = friend.optString("qid");
                                // An invited entry without a qid is looked up by its phone in
                                // ContactCache, and only when the load_contact_cache preference is
                                // set.
                                if (TextUtils.isEmpty(friendQid)) {
                                    String phone = friend.optString("phone", "");
                                    if (!TextUtils.isEmpty(phone)) {
                                        JSONObject contact;
                                        if (!PrefUtil.getBoolean(task.context, "load_contact_cache")) {
                                            contact = null;
                                        } else {
                                            contact = ContactCache.findByPhone(task.context, phone);
                                        }
                                        if (contact != null) {
                                            try {
                                                // The cached record brings its own qid and takes the
                                                // server's is_friend, is_invited and
                                                // last_invited_time, with absent values defaulting
                                                // to 0.
                                                friendQid = contact.optString("qid", "");
                                                contact.put("is_friend", friend.optInt("is_friend", 0));
                                                contact.put("is_invited", friend.optInt("is_invited", 0));
                                                contact.put("last_invited_time",
                                                        friend.optInt("last_invited_time", 0));
                                                // the cached contact replaces the server entry
                                                friend = contact;
                                                Logger.debug("Plugin.getInviteAvailableList.Worker",
                                                        "invited friends add user info :" + contact.toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // otherfriend becomes 1 when a qid is known, whether from the
                                // server or from the cached record, and 0 otherwise.
                                if (TextUtils.isEmpty(friendQid)) {
                                    friend.put("otherfriend", "0");
                                } else {
                                    friend.put("otherfriend", "1");
                                }
                                if (task.processFriend(friend, task.contacts, true, phoneSet)) {
                                    list.add(friend);
                                }
                            }
                        }
                    }
                    Logger.debug("Plugin.getInviteAvailableList.Worker",
                            "process server ret cost = " + Long.toString(System.currentTimeMillis() - startTime));
                    long mergeTime = System.currentTimeMillis();
                    // mergePhoneContacts accepts only phones present in contacts, so an empty map
                    // would add nothing.
                    if (task.contacts.size() > 0) {
                        task.mergePhoneContacts(task.contacts, phoneSet, list);
                    }
                    Logger.debug("Plugin.getInviteAvailableList.Worker",
                            "update from phone qid data cost = "
                            + Long.toString(System.currentTimeMillis() - mergeTime));
                    long localTime = System.currentTimeMillis();
                    if (task.contacts.size() > 0) {
                        // Phones in contacts but not yet in phoneSet become placeholder entries
                        // with empty qid and avatar and zero flags. With contacts {A, B} and
                        // phoneSet {A}, only B is added.
                        for (String phone : (Set<String>) task.contacts.keySet()) {
                            if (!phoneSet.contains(phone)) {
                                // The stored phone is PhoneCodec-encoded, while the nick is
                                // resolved from the raw phone.
                                String encodedPhone = PhoneCodec.encode(phone);
                                String nick = CryptoUtil.resolveNick(task.context, "", "", phone, task.contacts, false);
                                JSONObject contact = new JSONObject();
                                contact.put("is_friend", 0);
                                contact.put("qid", "");
                                contact.put("phone", encodedPhone);
                                contact.put("is_invited", 0);
                                contact.put("nick", nick);
                                contact.put("last_invited_time", 0);
                                contact.put("avatar", "");
                                contact.put("otherfriend", "0");
                                list.add(contact);
                                Logger.debug("Plugin.getInviteAvailableList.Worker", "add local contact: " + contact.toString());
                            }
                        }
                    }
                    Logger.debug("Plugin.getInviteAvailableList.Worker",
                            "add local phones cost = " + Long.toString(System.currentTimeMillis() - localTime));
                    long cacheTime = System.currentTimeMillis();
                    Logger.debug("Plugin.getInviteAvailableList.Worker", "save cache data: " + list.toString());
                    String currentQid = LoginState.getQid();
                    // The list is sorted and written to the cache only if the logged-in qid still
                    // matches the one captured at construction, or either is empty. Otherwise the
                    // page below comes from whatever the cache already held.
                    if (TextUtils.isEmpty(currentQid) || TextUtils.isEmpty(task.qid) || currentQid.equals(task.qid)) {
                        InviteListManager.sortFriends(task.manager, list);
                        Logger.debug("Plugin.getInviteAvailableList.Worker",
                                "sort data cost = " + Long.toString(System.currentTimeMillis() - cacheTime));
                        cacheTime = System.currentTimeMillis();
                        task.cache.clear();
                        task.cache.save(list, task.intent.getStringExtra("app_key"));
                    }
                    Logger.debug("Plugin.getInviteAvailableList.Worker",
                            "add to cache cost = " + Long.toString(System.currentTimeMillis() - cacheTime));
                    // data is replaced by one page from the cache for start, count, app_key and
                    // nike_like, or by an empty array when the query returns null, so the reply
                    // never carries the full list.
                    JSONArray page = task.cache.query(task.start, task.count, task.intent.getStringExtra("app_key"),
                            task.intent.getStringExtra("nike_like"));
                    if (page != null) {
                        root.remove("data");
                        root.put("data", page);
                    } else {
                        JSONArray empty = new JSONArray();
                        root.remove("data");
                        root.put("data", empty);
                    }
                    task.resultJson = root.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also posted after a caught exception, so the callback is answered once the count
            // reaches zero, on the handler's thread.
            task.handler.postDelayed(new DeliverResultRunnable(task), 0L);
        }
    }

    /**
     * Fills map with phone-to-name pairs from the contacts provider, reading until the cursor ends
     * or running turns false. Numbers lose dashes and spaces, must end in 1, a digit from 3 to 8
     * and nine more digits, and are cut to their last 11 digits; the first name seen for a phone
     * is kept. Any exception, such as a denied contacts permission, ends reading silently with
     * what was read so far.
     */
    static void readPhoneContacts(InviteListTask task, Map map) {
        if (task.context != null) {
            Pattern pattern = Pattern.compile(".*1[3-8][0-9]{9}$");
            ContentResolver contentResolver = task.context.getContentResolver();
            if (contentResolver != null) {
                Cursor cursor = null;
                try {
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                    cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null,
                            null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext() && task.running) {
                            String number = cursor.getString(0);
                            String name = cursor.getString(1);
                            String phone = number == null ? "" : number.replace("-", "").replace(" ", "");
                            if (pattern.matcher(phone).matches()) {
                                if (phone.length() > 11) {
                                    // For example "+86 138-0013-8000" becomes "+8613800138000",
                                    // matches, and is cut to "13800138000".
                                    phone = phone.substring(phone.length() - 11, phone.length());
                                }
                                if (!map.containsKey(phone)) {
                                    map.put(phone, name);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Adds normalized cached contact records to modifiedList when their phone is in map and not
     * yet in modifiedCollection. A record carrying the logged-in user's own qid is not added, but
     * its phone is still marked as seen. One failing record, such as one without a phone field,
     * ends the loop for all remaining records.
     */
    final void mergePhoneContacts(Map map, Set modifiedCollection, List modifiedList) {
        int i;
        try {
	        List list = loadContacts();          
	        if (list != null)
	        {
	            int j = list.size();
	            for (i = 0; i < j;) {
		            JSONObject jsonobject = (JSONObject)list.get(i);
		            String phone = jsonobject.getString("phone");
	                // A record with an empty stored phone skips decoding and is looked up as the
	                // empty string; one whose phone decodes to empty is skipped.
	                if (TextUtils.isEmpty(phone) || !TextUtils.isEmpty(phone = CryptoUtil.decodePhone(context, phone))) {
			            if (phone.length() > 11) {
			            	phone = phone.substring(phone.length() - 11, phone.length());
			            }
			            if (!modifiedCollection.contains(phone) && map.containsKey(phone))
			            {
				            String qid = jsonobject.optString("qid", "");
				            if (TextUtils.isEmpty(qid) || !qid.equals(LoginState.getQid()))
				            {
					            CryptoUtil.normalizeFriend(jsonobject);
					            modifiedList.add(jsonobject);
					            modifiedCollection.add(phone);
				            } else
				            {
					            modifiedCollection.add(phone);
				            }
			            }
	                }
	                i ++;
	            }
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * True only when result is non-empty, decrypts with key into JSON and has errno 0. A missing
     * errno reads as -1, and any decrypt or parse failure gives false.
     */
    static boolean isResponseOk(String result, String key)
    {
        boolean ok = false;
        if (!TextUtils.isEmpty(result)) {
	        try {
	            String json = CryptoUtil.decrypt(result, key);
	            JSONObject jsonobject = new JSONObject(json);
	            int errno = jsonobject.optInt("errno", -1);
	            if(errno == 0) {
	            	ok = true;
	            }
	        }
	        catch (Exception exception) {
	        	exception.printStackTrace();
	        }
        }
		return ok;
    }
    
    /**
     * Decodes the phone and cuts it to 11 digits, and when the third argument is true takes
     * CryptoUtil.resolveNick's name if it differs from nick; then normalizes the object and adds
     * the phone to inviteSet. A phone that decodes to empty drops the entry (false) without a qid,
     * or is cleared to empty when a qid exists, so "" can enter inviteSet. An exception midway is
     * printed and still returns true.
     */
    final boolean processFriend(JSONObject mutualFriend, Map map, boolean hasContactsPermission, Set inviteSet){
        boolean result = true;
        String nick;
        String phone;
        String qid;
        try
        {
            phone = mutualFriend.optString("phone", "");
            qid = mutualFriend.optString("qid", "");
            nick = mutualFriend.optString("nick", "");
            if (!TextUtils.isEmpty(phone)) {
                phone = CryptoUtil.decodePhone(context, phone);
                if(TextUtils.isEmpty(phone)) {	                
	                if(TextUtils.isEmpty(qid)) {
	                    result = false;
	                } else {
	                    mutualFriend.put("phone", "");
	                    phone = "";
	                }
	                if (!result) {
	                    return false;
	                }
                }
            }
            if (phone.length() > 11) {
            	phone = phone.substring(phone.length() - 11, phone.length());
            }
            if (hasContactsPermission) {
                String name = CryptoUtil.resolveNick(context, nick, qid, phone, map, false);
                if (name != null && !name.equals(nick)) {
                    mutualFriend.put("nick", name);
                }
            }
            CryptoUtil.normalizeFriend (mutualFriend);
            inviteSet.add(phone);
            
        }catch (Exception e) {
        	e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Returns null unless the load_contact_cache preference is set. Otherwise each cached record
     * is reset to otherfriend 1, is_friend 0, is_invited 0 and last_invited_time 0, with nick
     * resolved from its decoded phone and no contacts map. An exception stops the loop silently,
     * leaving earlier records updated and later ones untouched.
     */
    private List loadContacts() {
        List list = null;
        if (PrefUtil.getBoolean(context, "load_contact_cache")) {
        	list = ContactCache.loadAll(context);
        	if(list == null) {
        		Logger.debug("Plugin.getInviteAvailableList.Worker", "Syn Contact Data is null");
        	} else {
        		Logger.debug("Plugin.getInviteAvailableList.Worker", "Syn Contact Data: " + list.toString());
        		int i = 0;
        		try {	                   
	                while (i < list.size()) {
	                    JSONObject jsonobject = (JSONObject)list.get(i);
	                    jsonobject.put("otherfriend", "1");
	                    jsonobject.put("is_friend", 0);
	                    jsonobject.put("is_invited", 0);
	                    jsonobject.put("nick", CryptoUtil.resolveNick(context, jsonobject.optString("nick")
	                    		,jsonobject.optString("qid") ,CryptoUtil.decodePhone(context, jsonobject.optString("phone", ""))
	                    		,null, false));
	                    jsonobject.put("last_invited_time", 0);
	                    i++;
	                }              
                }
                catch(Exception exception) {
                }
        	}
        }
        return list;
    }
    
    /**
     * A Thread can be started only once, so calling this twice on one task throws
     * IllegalThreadStateException.
     */
    final void startWorkers() {
        localThread.start();
        remoteThread.start();
    }
    
    /**
     * Replaces a null resultJson with a 400 error before answering, and with no callback nothing
     * is sent. cancel then acts on whatever task the manager currently holds.
     */
    final void deliverResult() {
        if (callback != null) {
            if (resultJson == null) {
                resultJson = CryptoUtil.buildError(400, "http request exception");
                Logger.debug("Plugin.getInviteAvailableList.Worker", "GetInviteAvailableList result is null");
            } else {
                Logger.debug("Plugin.getInviteAvailableList.Worker", "GetInviteAvailableList result is " + resultJson);
                CryptoUtil.logToFile("gmsdk.log", "Plugin.getInviteAvailableList.Worker", "final result: " + resultJson);
            }
            callback.onFinished(resultJson);
        }
        InviteListManager.instance.cancel();
    }
    
    /**
     * Returns "no_dialog_show" when the entry under this app_key is the string "1", and "ok" when
     * text is non-empty. It returns "error" for a null response, unparseable JSON, or an absent or
     * empty text. dlgText is set before the app check, so it is filled even when no dialog is to
     * be shown.
     */
    final String fetchDlgText() {
        String app_key = intent.getStringExtra("app_key");
        long times = System.currentTimeMillis();
        HttpAgent httpagent = HttpAgentImpl.getInstance(context, CryptoUtil.getUserAgent());
        // The current time as a query value makes every request URL distinct; the host can be set
        // with the qihoo.cdnUrl system property.
        String url = System.getProperty("qihoo.cdnUrl", "http://cdn.gamecenter.example") + "/html/gamecenter/invitetext.json?time=" + Long.toString(times);
        String response = httpagent.doGet(url);
        if (response != null) {
            Logger.debug("Plugin.getInviteAvailableList.Worker", "Json = " + response);
            try{
            	JSONObject jsonobject = new JSONObject(response);
            	dlgText = jsonobject .getString("text");
            	Logger.debug ("Plugin.getInviteAvailableList.Worker", "DlgText = " + dlgText);        
            	String appSetting = jsonobject.optString(app_key, "");
	            if (appSetting.equals("1")) {
	                return "no_dialog_show";
	            }
	            if (dlgText != null && !TextUtils.isEmpty(dlgText)) {
	                return "ok";
	            }
	        }catch(Exception e) {
	        	e.printStackTrace();
	        }
        }
        Logger.debug("Plugin.getInviteAvailableList.Worker", "getInviteDlgText failed");
        return "error";
    }
    
}
