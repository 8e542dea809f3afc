/*
 * Tests how LabsExtension maps context keys to context classes, and how dispose clears the static
 * context that local notifications use.
 */
package com.alretix.labsextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.alretix.labsextensions.aiyouxi.AiYouXiContext;
import com.alretix.labsextensions.market.MobileMarketContext;
import com.alretix.labsextensions.notifications.LocalNotificationManager;
import com.alretix.labsextensions.qihoo.QihooContext;
import com.alretix.labsextensions.wandoujia.WandoujiaContext;
import com.alretix.labsextensions.wostore.WoStoreContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabsExtensionTest {

    @Test
    public void createsTheContextOfEachKey() {
        LabsExtension extension = new LabsExtension();
        extension.initialize();
        // Each named store key gives its own context class, while any other key, such as
        // "Anything", gets LabsExtensionContext.
        assertEquals(MobileMarketContext.class, extension.createContext("MobileMarket").getClass());
        assertEquals(AiYouXiContext.class, extension.createContext("AiYouXi").getClass());
        assertEquals(WoStoreContext.class, extension.createContext("WoStore").getClass());
        assertEquals(QihooContext.class, extension.createContext("Qihoo360").getClass());
        assertEquals(WandoujiaContext.class, extension.createContext("Wandoujia").getClass());
        FREContext other = extension.createContext("Anything");
        assertEquals(LabsExtensionContext.class, other.getClass());
        // containsAll checks only that these keys are present, so the default context may register
        // more functions without failing this test.
        assertTrue(other.getFunctions().keySet().containsAll(java.util.Arrays.asList(
                "getDeviceInfo", "getUDID", "getSecureUDID", "getAlretixUniqueID", "setClipboardString", "isSupported",
                "createNotificationManager", "scheduleLocalNotification", "cancelLocalNotification",
                "cancelAllLocalNotifications", "enableDeviceMuteSwitch", "rateMe", "startBI", "initCrittercism",
                "registerForRemoteNotifications", "getNotificationToken")));
        // Every call here creates a new context, and each one must still register its payment
        // function.
        assertTrue(extension.createContext("WoStore").getFunctions().containsKey("WoStoreBillingStartPayment"));
        assertTrue(extension.createContext("AiYouXi").getFunctions().containsKey("AiYouXiBillingStartPayment"));
    }

    @Test
    public void disposeDisposesTheNewestContext() {
        LabsExtension extension = new LabsExtension();
        // initialize is not called in this test, so creating a context must work without it.
        FREContext context = extension.createContext("Labs");
        // Creating the context stores it in LocalNotificationManager.freContextInstance, which
        // dispose must set back to null.
        assertSame(context, LocalNotificationManager.freContextInstance);
        extension.dispose();
        assertNull(LocalNotificationManager.freContextInstance);
    }
}
