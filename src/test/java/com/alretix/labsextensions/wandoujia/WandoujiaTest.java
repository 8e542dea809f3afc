/*
 * Drives the Wandoujia extension through init, login and payments. It checks the events that are
 * announced and the purchase items that are queued. WandouPayImpl.setPaid decides whether the SDK
 * reports a payment as paid. tearDown resets that flag, the controller singleton and PayConfig, so
 * each test begins uninitialised.
 */
package com.alretix.labsextensions.wandoujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREObject;
import com.alretix.labsextensions.TestHost;
import com.wandoujia.paysdkimpl.WandouPayImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WandoujiaTest {
    private final TestHost host = new TestHost("Wandoujia");

    @After
    public void tearDown() {
        // Without these resets, the before-init test would inherit a logged-in controller and an
        // initialised PayConfig from the previous test.
        WandouPayImpl.setPaid(false);
        WandoujiaController.getInstance(host.context).dispose();
        com.wandoujia.paysdk.PayConfig.init(null, 0, null);
    }

    private void login() throws Exception {
        host.call("WandoujiaInit", "100000001", "secret", "Cakes");
        host.call("WandoujiaLogin");
        // Login finishes asynchronously; settle lets its AUTHENTICATE event arrive.
        TestHost.settle();
    }

    @Test
    public void loginThenPayments() throws Exception {
        assertFalse(host.call("WandoujiaSupported").getAsBool());
        login();
        assertTrue(host.call("WandoujiaSupported").getAsBool());
        assertEquals("[AUTHENTICATE SUCCESS]", host.events.toString());
        FREObject profile = host.call("WandoujiaGetProfile");
        String uid = profile.getProperty("uid").getAsString();
        // The display name is the uid with the prefix "wdj".
        assertEquals("wdj" + uid, profile.getProperty("name").getAsString());

        host.call("WandoujiaStartPayment", "order-1", "Coins", 100);
        // Refused: the first payment is still pending.
        host.call("WandoujiaStartPayment", "order-2", "Coins", 100);
        TestHost.settle();
        WandouPayImpl.setPaid(true);
        host.call("WandoujiaStartPayment", "order-3", "Coins", 100);
        TestHost.settle();
        // Both accepted orders, order-1 unpaid and order-3 paid, produce a TransactionsReceived
        // event; the refused order-2 produces none.
        assertEquals("[AUTHENTICATE SUCCESS, MonetizationEvent.TransactionsReceived , MonetizationEvent.TransactionsReceived ]", host.events.toString());
        // order-1 is queued with 1 in the second field and order-3 with 2, and order-2 is absent.
        assertEquals("[com.alretix.labsextensions.BillingPurchaseItem(null, 1, 0.0, null, null, null, \"order-1\"){}, "
                + "com.alretix.labsextensions.BillingPurchaseItem(null, 2, 0.0, null, null, null, \"order-3\"){}]",
                TestHost.items(host.call("WandoujiaGetPurchaseItems")).toString());
        assertTrue(TestHost.items(host.call("WandoujiaGetPurchaseItems")).isEmpty());
    }

    @Test
    public void loginFailsBeforeInitAndPaymentIsRefused() throws Exception {
        // Logging in before WandoujiaInit fails.
        host.call("WandoujiaLogin");
        TestHost.settle();
        assertEquals("[AUTHENTICATE FAIL]", host.events.toString());
        assertNull(host.call("WandoujiaGetProfile"));
        host.call("WandoujiaStartPayment", "order-1", "Coins", 100);
        TestHost.settle();
        // The payment after a failed login adds no event and queues nothing.
        assertEquals(1, host.events.size());
        assertTrue(TestHost.items(host.call("WandoujiaGetPurchaseItems")).isEmpty());
    }
}
