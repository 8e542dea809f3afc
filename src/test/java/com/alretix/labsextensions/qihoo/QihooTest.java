/*
 * Exercises the Qihoo360 extension against StandInServer, whose start returns a base address that
 * each test prefixes to the token, notify and user URLs it passes to qihooInit. Login runs through
 * the game-centre SDK, exchanges a code for an access token, reads the user and then announces
 * AUTHENTICATE SUCCESS or FAIL. Each kind of failure is also reported to the server's client error
 * log. Invites and payments are refused until a login completes. Matrix.setPaid decides whether
 * the SDK reports a payment as paid; it and the controller singleton are reset after every test.
 */
package com.alretix.labsextensions.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.adobe.fre.FREObject;
import com.alretix.labsextensions.TestHost;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QihooTest {
    private final TestHost host = new TestHost("Qihoo360");
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        Matrix.setPaid(false);
        QihooController.getInstance(host.context).dispose();
    }

    private void login(String tokenUrl, String userUrl) throws Exception {
        host.call("qihooInit", "Cakes", server + tokenUrl, server + "/game/notify", server + userUrl);
        host.call("qihooLogin");
        // Waits for one event more than are already recorded, so a login blocks until its own
        // result arrives even when earlier logins left events.
        host.awaitEvents(host.events.size() + 1);
    }

    private void login() throws Exception {
        // These URLs make every step succeed. The failure test swaps one query string at a time to
        // break a single step.
        login("/game/token?code=", "/user/me.json?access_token=");
        assertEquals("AUTHENTICATE SUCCESS", host.events.get(0));
    }

    @Test
    public void loginReadsTheUser() throws Exception {
        // No profile exists before a login.
        assertNull(host.call("qihooGetProfile"));
        login();
        FREObject profile = host.call("qihooGetProfile");
        String uid = profile.getProperty("uid").getAsString();
        assertEquals("player" + uid, profile.getProperty("name").getAsString());
        assertEquals("http://127.0.0.1/avatar/" + uid + ".png", profile.getProperty("thumbnail").getAsString());
        // The contact friends the game-center plugin computes after login.
        for (int i = 0; i < 50 && TestHost.items(host.call("qihooGetFriends")).isEmpty(); i++) {
            TestHost.settle();
        }
        String friends = TestHost.items(host.call("qihooGetFriends")).toString();
        assertTrue(friends, friends.startsWith("[com.alretix.labsextensions.UserProfile{uid="));
    }

    @Test
    public void failedLoginsAreLogged() throws Exception {
        login("/game/token?nocode=", "/user/me.json?access_token=");
        login("/game/token?code=", "/user/me.json?access_token=bad");
        // Removing the app key from the manifest meta-data makes the third login fail.
        shadowOf(host.activity.getPackageManager()).getInternalMutablePackageInfo(host.activity.getPackageName())
                .applicationInfo.metaData.remove("QHOPENSDK_APPKEY");
        login("/game/token?code=", "/user/me.json?access_token=");
        // A login reply with errno 0 but no data object carries no code.
        Field loginCallback = QihooController.class.getDeclaredField("mLoginCallback");
        loginCallback.setAccessible(true);
        ((IDispatcherCallback) loginCallback.get(QihooController.getInstance(host.context))).onFinished("{\"errno\":0}");
        host.awaitEvents(4);
        assertEquals("[AUTHENTICATE FAIL, AUTHENTICATE FAIL, AUTHENTICATE FAIL, AUTHENTICATE FAIL]", host.events.toString());
        String logged = StandInServer.requests.toString();
        // Each failed step is logged once, with the device udid and the name of the step that
        // failed.
        assertTrue(logged, logged.contains("/logs/client_error.php?udid=5f3c9a1b2d4e6f70&error=AccessToken"));
        assertTrue(logged, logged.contains("/logs/client_error.php?udid=5f3c9a1b2d4e6f70&error=User"));
        assertTrue(logged, logged.contains("/logs/client_error.php?udid=5f3c9a1b2d4e6f70&error=AuthorizationCode"));
    }

    @Test
    public void invitesGoOneAfterAnotherAndReportTheFailed() throws Exception {
        login();
        // The empty list adds no event ahead of the second invite. Event 1 is the answer for the
        // three numbers, where "123" is the one reported as failed.
        host.call("qihooInvite", "", "Come and bake");
        host.call("qihooInvite", "13800000001,123,13800000002", "Come and bake");
        host.awaitEvents(2);
        assertEquals("INVITED {\"status\":1,\"errmsg\":\"send message fail(1), not send message yet(0)\",\"failed\":\"123\"}",
                host.events.get(1));
    }

    @Test
    public void paymentResultIsQueuedOnce() throws Exception {
        // Before login, the invite and the payment are both refused and produce no event.
        host.call("qihooInvite", "13800000001", "Come and bake");
        host.call("qihooStartPayment", "cake-1", 6, "user-1", "Baker", "Cake");
        TestHost.settle();
        assertTrue("refused before login", host.events.isEmpty());
        login();
        // cake-2 is refused because cake-1 is still pending, so only two events arrive: the login
        // and the cake-1 result.
        host.call("qihooStartPayment", "cake-1", 6, "user-1", "Baker", "Cake");
        host.call("qihooStartPayment", "cake-2", 6, "user-1", "Baker", "Cake");
        host.awaitEvents(2);
        Matrix.setPaid(true);
        host.call("qihooStartPayment", "cake-3", 6, "user-1", "Baker", "Cake");
        host.awaitEvents(3);
        assertEquals("MonetizationEvent.TransactionsReceived ", host.events.get(2));
        String items = TestHost.items(host.call("qihooGetPurchaseItems")).toString();
        // Only accepted orders are numbered: cake-1 gets suffix 1 and cake-3 gets 2, while cake-2
        // gets none. The amount 6 comes back as 600 in the paid message.
        assertTrue(items, items.matches("\\[\\S+\\(\"cake-1\", 1, [\\d.E]+, null, null, \"not paid\", \"qh360-\\d+-1\"\\)\\{\\}, "
                + "\\S+\\(\"cake-3\", 0, [\\d.E]+, null, null, \"paid 600\", \"qh360-\\d+-2\"\\)\\{\\}\\]"));
        // Reading the items empties the queue.
        assertTrue(TestHost.items(host.call("qihooGetPurchaseItems")).isEmpty());
        assertNull(host.call("qihooFinishPayment"));
    }
}
