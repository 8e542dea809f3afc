/*
 * Robolectric tests of the device functions, called by key through TestHost the way the AIR
 * runtime would call them. They check the device info and ids against the Android id that TestHost
 * sets, and check that the unique id stays the same. They also check that the clipboard receives
 * the text and that several calls return null.
 */
package com.alretix.labsextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.adobe.fre.FREObject;
import com.alretix.labsextensions.notifications.NotificationsContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceFunctionsTest {
    private final TestHost host = new TestHost("Labs");

    @Test
    public void deviceInfoIsFilledFromTheDevice() throws Exception {
        FREObject info = host.call("getDeviceInfo");
        assertTrue(info.toString().startsWith("com.alretix.labsextensions.DeviceInfo{"));
        assertEquals(Build.MODEL, info.getProperty("model").getAsString());
        // The open UDID is expected to equal the value TestHost stored as ANDROID_ID.
        assertEquals("5f3c9a1b2d4e6f70", info.getProperty("openUdid").getAsString());
        assertEquals("zh_CN", info.getProperty("region").getAsString());
        assertNotNull(info.getProperty("mac").getAsString());
    }

    @Test
    public void udidsAreTheAndroidId() throws Exception {
        assertEquals("5f3c9a1b2d4e6f70", host.call("getUDID").getAsString());
        assertEquals("5f3c9a1b2d4e6f70", host.call("getSecureUDID").getAsString());
    }

    @Test
    public void uniqueIdStaysTheSameAcrossCallsAndContexts() throws Exception {
        String id = host.call("getAlretixUniqueID").getAsString();
        assertNotNull(id);
        assertEquals(id, host.call("getAlretixUniqueID").getAsString());
        // A second host, with its own activity and a different context key, must give the same id,
        // so the id cannot depend on the context instance.
        assertEquals(id, new TestHost("Other").call("getAlretixUniqueID").getAsString());
    }

    @Test
    public void clipboardHoldsTheText() throws Exception {
        assertTrue(host.call("setClipboardString", "copied").getAsBool());
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reading the text back from the clipboard service shows the call really wrote the primary
        // clip, not just that it returned true.
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void supportedAndLogOnlyCalls() throws Exception {
        assertTrue(host.call("isSupported").getAsBool());
        // Each of these calls is expected to return null rather than a value.
        assertNull(host.call("enableDeviceMuteSwitch"));
        assertNull(host.call("rateMe"));
        assertNull(host.call("startBI", "a", "b", "c", "d"));
        assertNull(host.call("initCrittercism", "app"));
        assertNull(host.call("registerForRemoteNotifications"));
        assertNull(host.call("getNotificationToken"));
        // The notifications context registers the same log-only calls.
        NotificationsContext notifications = new NotificationsContext("labs");
        for (String key : new String[] {"registerForRemoteNotifications", "getNotificationToken"}) {
            // Each function is taken from the context's own map and called with an empty argument
            // array.
            assertNull(notifications.getFunctions().get(key).call(notifications, new FREObject[0]));
        }
    }
}
