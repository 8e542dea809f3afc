/*
 * Tests the AiYouXi payment functions, with EgameFee's paid flag choosing whether a payment
 * succeeds. tearDown resets that flag and disposes the shared BillingController, so tests do not
 * affect one another.
 */
package com.alretix.labsextensions.aiyouxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alretix.labsextensions.TestHost;
import com.egame.webfee.EgameFee;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AiYouXiBillingTest {
    private final TestHost host = new TestHost("AiYouXi");

    @After
    public void tearDown() {
        EgameFee.setPaid(false);
        BillingController.getInstance(host.context).dispose();
    }

    @Test
    public void paidFeeKeepsOrderAndFee() throws Exception {
        // Support is reported as false until AiYouXiBillingInit has run.
        assertFalse(host.call("AiYouXiBillingSupported").getAsBool());
        host.call("AiYouXiBillingInit");
        assertTrue(host.call("AiYouXiBillingSupported").getAsBool());
        EgameFee.setPaid(true);
        // The arguments are order "42", price 600 and 1; the resulting item shows them as "600",
        // "1" and "42" twice.
        host.call("AiYouXiBillingStartPayment", "42", 600, 1);
        TestHost.settle();
        assertEquals("[MonetizationEvent.TransactionsReceived ]", host.events.toString());
        assertEquals("[com.alretix.labsextensions.BillingPurchaseItem(\"600\", 0, 0.0, \"1\", \"42\", \"\", \"42\"){}]",
                TestHost.items(host.call("AiYouXiBillingGetPurchaseItems")).toString());
        // Reading the items empties the queue, so a second read returns nothing.
        assertTrue(TestHost.items(host.call("AiYouXiBillingGetPurchaseItems")).isEmpty());
    }

    @Test
    public void failedFeeComesBackAsAnError() throws Exception {
        host.call("AiYouXiBillingInit");
        host.call("AiYouXiBillingStartPayment", "43", 600);
        TestHost.settle();
        // When the fee is not paid, the first field becomes "0" and both order fields become
        // "ERROR-" followed by the order.
        assertEquals("[com.alretix.labsextensions.BillingPurchaseItem(\"0\", 0, 0.0, \"1\", \"ERROR-43\", \"\", \"ERROR-43\"){}]",
                TestHost.items(host.call("AiYouXiBillingGetPurchaseItems")).toString());
    }

    @Test
    public void nonNumericOrderQueuesNothing() throws Exception {
        host.call("AiYouXiBillingInit");
        try {
            // A non-numeric order throws NumberFormatException out of the call, which this test
            // allows; after it, no event or item may appear.
            host.call("AiYouXiBillingStartPayment", "order-1", 600);
        } catch (NumberFormatException expected) {
        }
        TestHost.settle();
        assertTrue(host.events.isEmpty());
        assertTrue(TestHost.items(host.call("AiYouXiBillingGetPurchaseItems")).isEmpty());
    }
}
