// Stand-in for the game-center SDK host (a sign-in and billing service, not rebuilt here).
// Login answers with an authorization code made for this request (none for an app without a key),
// payment answers unpaid unless a test calls setPaid(true), SMS invites answer per phone; contacts
// and the plugin's other requests go to its handlers.
package com.qihoo.gamecenter.sdk.buildin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.AddFriendsHandler;
import com.qihoo.gamecenter.sdk.plugin.CheckBindSinaWeiboHandler;
import com.qihoo.gamecenter.sdk.plugin.InviteListManager;
import com.qihoo.gamecenter.sdk.plugin.LoginHost;
import com.qihoo.gamecenter.sdk.plugin.LoginState;
import com.qihoo.gamecenter.sdk.plugin.PluginEntry;
import com.qihoo.gamecenter.sdk.plugin.PluginHandler;
import com.qihoo.gamecenter.sdk.plugin.PluginHost;
import com.qihoo.gamecenter.sdk.plugin.RegisterControl;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Matrix {
    private static boolean paid = false;

    /** Only a test's own call makes payments answer paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static String getAppKey(Context context) {
        return metaData(context, "QHOPENSDK_APPKEY");
    }

    public static String getChannel() {
        return "default";
    }

    public static String getVersion(Context context) {
        return "stand-in";
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The screens the SDK would show: 1 login, 2 pay. */
    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        JSONObject answer = new JSONObject();
        try {
            switch (intent.getIntExtra("function_code", 0)) {
                case 1:
                    // An app without a key is refused, so the caller gets no code.
                    boolean known = intent.getStringExtra("app_key") != null;
                    answer.put("errno", known ? 0 : 4010201);
                    answer.put("data", new JSONObject().put("code", known ? "code-" + UUID.randomUUID() : ""));
                    break;
                case 2:
                    answer.put("error_code", paid ? 0 : 1);
                    answer.put("error_msg", paid ? "paid " + intent.getStringExtra("amount") : "not paid");
                    break;
                default:
                    answer.put("errno", -1);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(callback, answer);
    }

    /** The plugin's screen for a function code the host's activity shows: 10 login, 11 register, 12 and 14 offline. */
    public static PluginEntry entryFor(int functionCode) {
        switch (functionCode) {
            case 10:
                return new LoginHost();
            case 11:
                return new RegisterControl();
            case 12:
            case 14:
                return new PluginHost();
            default:
                return null;
        }
    }

    /** Requests without a screen: 19 SMS invite; the plugin's 25 contact friends, 26 add friends, 28 Weibo binding. */
    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        int code = intent.getIntExtra("function_code", 0);
        PluginHandler handler = code == 25 ? InviteListManager.getInstance()
                : code == 26 ? new AddFriendsHandler(context)
                : code == 28 ? new CheckBindSinaWeiboHandler() : null;
        if (handler != null) {
            // the game signs each request with its user's access token
            LoginState.set(null, intent.getStringExtra("access_token"));
            handler.dispatch(context, code, intent, callback);
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("errno", 0);
            switch (code) {
                case 19:
                    String phone = intent.getStringExtra("phones");
                    boolean sent = phone != null && phone.matches("1\\d{10}");
                    answer.put("data", new JSONObject().put("status", sent ? 1 : 0));
                    break;
                default:
                    answer.put("errno", -1);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(callback, answer);
    }

    private static void answer(final IDispatcherCallback callback, final JSONObject answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onFinished(answer.toString());
            }
        });
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
