/*
 * Tests the game-centre plugin host in two ways. Matrix.execute chooses a function by the intent's
 * function_code and answers a JSON string through an IDispatcherCallback. ContainerActivity shows
 * a screen chosen by function_code and answers through a callback registered with
 * ActivityCallbackManager. Server-backed functions talk to StandInServer, started before each
 * test, and some answers arrive on other threads, so the helpers poll with TestHost.settle. The
 * friend cache is cleared in setUp because one test checks that a repeated request is served
 * without a server call.
 */
package com.qihoo.gamecenter.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alretix.labsextensions.TestHost;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameCenterHostTest {
    /**
     * Collects every reply; the helpers clear it before each request, so index 0 is always that
     * request's answer.
     */
    private final List<String> answers = new ArrayList<String>();
    private final IDispatcherCallback callback = new IDispatcherCallback() {
        public void onFinished(String data) {
            answers.add(data);
        }
    };
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StandInServer.start();
        FriendCache.getInstance(context).clear();
    }

    /**
     * The extras are name/value pairs, so an odd count throws. The helper settles up to 50 times
     * for an answer; if none arrives, answers.get(0) throws and the test fails.
     */
    private String execute(int code, String... extras) throws Exception {
        Intent intent = new Intent().putExtra("function_code", code).putExtra("app_key", "caketest-appkey");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        answers.clear();
        Matrix.execute(context, intent, callback);
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            TestHost.settle();
        }
        return answers.get(0);
    }

    @Test
    public void inviteListMergesSortsAndPagesTheFriendsThenServesThemFromCache() throws Exception {
        // Function 25 returns the merged and sorted friend list: Bob first, then a friend shown by
        // masked phone number, with otherfriend set to "0".
        JSONObject all = new JSONObject(execute(25, "access_token", "token-1"));
        JSONArray friends = all.getJSONArray("data");
        assertEquals(2, friends.length());
        assertTrue(friends.getJSONObject(0).getString("nick").startsWith("Bob"));
        assertEquals("139****0003", friends.getJSONObject(1).getString("nick"));
        assertEquals("0", friends.getJSONObject(1).getString("otherfriend"));

        // Paging from start 1 with count 5 returns only the second friend. The unchanged request
        // count shows the page came from the cache.
        int requests = StandInServer.requests.size();
        JSONArray page = new JSONObject(execute(25, "access_token", "token-1", "start", "1", "count", "5")).getJSONArray("data");
        assertEquals(1, page.length());
        assertEquals("139****0003", page.getJSONObject(0).getString("nick"));
        assertEquals(requests, StandInServer.requests.size());
    }

    @Test
    public void inviteListAnswersAnErrorWhenTheFriendServerFails() throws Exception {
        // An empty access token makes the friend server fail; the answer carries errno 400 and no
        // data.
        JSONObject error = new JSONObject(execute(25, "access_token", ""));
        assertEquals(400, error.getInt("errno"));
        assertFalse(error.has("data"));
    }

    @Test
    public void addedFriendsAreSavedAndNormalised() throws Exception {
        // Function 26 adds friends 7 and 8. The second comes back with nick player8, an empty
        // phone and is_friend 0, and the new friends are saved under "new_friends" in preferences.
        JSONObject added = new JSONObject(execute(26, "access_token", "token-1", "qids", "7,8"));
        JSONObject second = added.getJSONObject("data").getJSONArray("newfriends").getJSONObject(1);
        assertEquals("player8", second.getString("nick"));
        assertEquals("", second.getString("phone"));
        assertEquals(0, second.getInt("is_friend"));
        assertTrue(PrefUtil.getString(context, "new_friends").contains("player7"));
    }

    @Test
    public void weiboBindingIsAnsweredWhenBoundAndOpensTheBindingScreenOtherwise() throws Exception {
        // A token ending in "-weibo" is already bound, so the answer has status 1 and no binding
        // URL.
        JSONObject bound = new JSONObject(execute(28, "access_token", "token-1-weibo"));
        assertEquals(1, bound.getJSONObject("data").getInt("status"));
        assertFalse(bound.getJSONObject("data").has("bindurl"));

        // The game asks from its activity, which the binding screen is started from.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // token-2 is not bound, so the host starts ContainerActivity with function 29; the loop
        // waits until that start is recorded.
        Matrix.execute(game, new Intent().putExtra("function_code", 28).putExtra("access_token", "token-2"), callback);
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            TestHost.settle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(29, started.getIntExtra("function_code", 0));
        // The binding screen's reply is passed through the callback registered for it, and the
        // game's callback receives it unchanged.
        IDispatcherCallback screen = ActivityCallbackManager.removeCallback(started.getIntExtra("callback_id", 0));
        answers.clear();
        screen.onFinished("{\"errno\":0,\"data\":{\"status\":1}}");
        assertEquals(1, new JSONObject(answers.get(0)).getJSONObject("data").getInt("status"));
    }

    /**
     * Registers the test callback, points the intent at ContainerActivity with the given
     * function_code, and returns the controller before any lifecycle step, so the caller decides
     * how far to drive it.
     */
    private ActivityController<ContainerActivity> screen(int code, Intent intent) {
        intent.setClass(context, ContainerActivity.class).putExtra("function_code", code)
                .putExtra("callback_id", ActivityCallbackManager.addCallback(callback));
        answers.clear();
        return Robolectric.buildActivity(ContainerActivity.class, intent);
    }

    @Test
    public void offlineLoginAnswersOfflineAndRefusesCode14() throws Exception {
        // Function 12 answers offline mode and finishes the activity; function 14 is then refused
        // while offline.
        ContainerActivity activity = screen(12, new Intent()).setup().get();
        TestHost.settle();
        assertEquals("offline", new JSONObject(answers.get(0)).getJSONObject("data").getString("mode"));
        assertTrue(activity.isFinishing());
        screen(14, new Intent()).setup();
        TestHost.settle();
        assertEquals("not support in offline mode", new JSONObject(answers.get(0)).getString("errmsg"));
    }

    @Test
    public void loginControlFollowsTheLayers() throws Exception {
        ActivityController<ContainerActivity> controller = screen(10, new Intent().putExtra("app_key", "k")).setup();
        ContainerActivity activity = controller.get();
        // control is private to ContainerActivity and is read by reflection; its host records each
        // action in actions.
        LoginControl control = (LoginControl) getControl(activity);
        LoginHost host = control.host;
        // setup records creation and an accounts load; pausing and resuming loads accounts again.
        assertEquals("created;accounts;", host.actions.toString());
        controller.pause().resume();
        assertEquals("created;accounts;accounts;", host.actions.toString());

        // Back goes one layer at a time: from 6 it records sub back, from 3 it shows layer 2, and
        // from 13 with a web view it shows layer 2 and closes the web view. Back on layer 2
        // records form back, finishes the activity and answers null.
        host.showLayer(6, null);
        activity.onBackPressed();
        host.showLayer(3, null);
        activity.onBackPressed();
        host.webView = new android.view.View(activity);
        host.rootLayout.addView(host.webView);
        host.showLayer(13, null);
        activity.onBackPressed();
        assertNull(host.webView);
        activity.onBackPressed();
        assertTrue(host.actions.toString().endsWith("layer 6;sub back;layer 3;layer 2;layer 13;layer 2;web closed;form back;"));
        assertTrue(activity.isFinishing());
        assertEquals("[null]", answers.toString());

        // Between them, the two results log in as ann with type qt and relaunch the login screen
        // for a result with function_code 10 and the original app_key.
        Intent back = new Intent().putExtra("login_name", "ann").putExtra("login_type", "qt");
        control.onActivityResultControl(103, Activity.RESULT_OK, back);
        control.onActivityResultControl(102, 102, back);
        Intent relaunch = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(10, relaunch.getIntExtra("function_code", 0));
        assertEquals("k", relaunch.getStringExtra("app_key"));
        assertTrue(host.actions.toString().endsWith("login ann qt;"));
    }

    /**
     * Reads ContainerActivity's private control field.
     */
    private static Object getControl(ContainerActivity activity) throws Exception {
        java.lang.reflect.Field field = ContainerActivity.class.getDeclaredField("control");
        field.setAccessible(true);
        return field.get(activity);
    }

    /** A self-signed certificate (EC P-256, made with keytool) the installed account centre is signed with. */
    private static final String ACCOUNT_CENTER_CERT = "MIIBNzCB3qADAgECAgkA9JUuMD9ohe4wCgYIKoZIzj0EAwIwDzENMAsGA1UEAxMEdGVzdDAgFw0yNjEy"
            + "MTYwODU0MDVaGA8yMTI2MTEyMjA4NTQwNVowDzENMAsGA1UEAxMEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABI5cAHvjstkSggOrlWzy"
            + "hjh/UJikSjeLxt3lwQtmyfAYIE3Y/YvQvTIcuppKrviTJuq/Qrn8Twf5nCKmKGVZsD+jITAfMB0GA1UdDgQWBBRo/WZgPI0e1F0XGO165uFhQYwr"
            + "7DAKBggqhkjOPQQDAgNIADBFAiEAgJuYlFW00v6/VxCgo8FhVmYNsgBVICkbz1AUVwdcZHACIGuVoYWy3yA47/eWm5rnl8hbxnfXYooF30j9Sfus"
            + "sDkF";

    @Test
    public void registerControlBindsOnlyAVerifiedAccountServiceAndShowsTheRegisterScreen() throws Exception {
        // Installs an account-centre package signed with this certificate and declaring
        // AccountService. Binding to that component returns a plain Binder, so the test can see
        // whether a bind happened.
        byte[] der = Base64.getDecoder().decode(ACCOUNT_CENTER_CERT);
        PackageInfo accountCenter = new PackageInfo();
        accountCenter.packageName = "com.qihoo.accountcenter";
        accountCenter.applicationInfo = new ApplicationInfo();
        accountCenter.applicationInfo.packageName = accountCenter.packageName;
        accountCenter.applicationInfo.uid = 10077;
        accountCenter.signatures = new Signature[] {new Signature(der)};
        ServiceInfo service = new ServiceInfo();
        service.packageName = accountCenter.packageName;
        service.name = "com.qihoo.accountcenter.AccountService";
        service.applicationInfo = accountCenter.applicationInfo;
        accountCenter.services = new ServiceInfo[] {service};
        shadowOf(context.getPackageManager()).installPackage(accountCenter);
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        application.setComponentNameAndServiceForBindService(new ComponentName(accountCenter.packageName, service.name), new Binder());

        // the placeholder key matches no signer: nothing is bound, the screen shows at once
        ContainerActivity refused = screen(11, new Intent().putExtra("app_key", "k").putExtra("bind_target", 1)).setup().get();
        assertTrue(registerScreenShown(refused));
        assertTrue(application.getBoundServiceConnections().isEmpty());

        // The expected key is the MD5 of the certificate's encoded public key as hex; %032x keeps
        // leading zeros, so a digest starting with byte 0x0a gives "0a…" and not "a…".
        byte[] keyMd5 = MessageDigest.getInstance("MD5").digest(CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der)).getPublicKey().getEncoded());
        System.setProperty("qihoo.accountCenterKey", String.format("%032x", new BigInteger(1, keyMd5)));
        // The property is cleared in finally, so a failing assertion cannot leak the key into
        // later tests.
        try {
            ActivityController<ContainerActivity> controller = screen(11, new Intent().putExtra("app_key", "k").putExtra("bind_target", 1)).setup();
            TestHost.settle();
            // With a matching key, exactly one service is bound and its reference is stored. The
            // register screen still shows, and destroying the activity unbinds the service.
            assertEquals(1, application.getBoundServiceConnections().size());
            assertNotNull(((RegisterActivityControl) getControl(controller.get())).control.mAccountService);
            assertTrue(registerScreenShown(controller.get()));
            controller.destroy();
            assertEquals(1, application.getUnboundServiceConnections().size());
        } finally {
            System.clearProperty("qihoo.accountCenterKey");
        }
    }

    /**
     * The register screen is shown when the content view holds exactly one ScrollView whose first
     * child is RegisterMainLayout.
     */
    private static boolean registerScreenShown(ContainerActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() == 1 && ((ScrollView) content.getChildAt(0)).getChildAt(0) instanceof RegisterMainLayout;
    }

    @Test
    public void loginStatIsSentOnce() throws Exception {
        int before = StandInServer.requests.size();
        // Only the call with "qq" sends a request. The first loop waits for it, and the extra 100
        // ms gives a second request time to arrive before the count is checked.
        new LoginStatSender(context, new Intent()).sendStat("qq");
        new LoginStatSender(context, new Intent()).sendStat("");
        for (int i = 0; i < 50 && StandInServer.requests.size() == before; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertEquals(before + 1, StandInServer.requests.size());
        assertTrue(StandInServer.requests.get(before).startsWith("GET /login_stat?from=qq"));
    }

    @Test
    public void smsRegistrationPollsUntilTheServerHasTheSms() throws Exception {
        final List<Map> results = new ArrayList<Map>();
        // The flow polls the server until the SMS has been received, then reports a map whose
        // "result" entry is a JSON string; up to 100 settles are allowed.
        new SmsRegisterFlow().start2(context, new Intent(), new PluginCallback() {
            public void onFinished(Map result) {
                results.add(result);
            }
        });
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            TestHost.settle();
        }
        JSONObject result = new JSONObject((String) results.get(0).get("result"));
        assertEquals("13800000000", result.getString("mobile"));
        assertEquals("yes", result.getString("isregsucc"));
    }
}
