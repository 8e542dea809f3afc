/*
 * Checks that the WoStore extension configures UniPay from WoStoreBillingInit and allows only the
 * phone-bill and SMS channels. It also checks that the extension queues one answer per accepted
 * payment and refuses a second payment while one is pending. UniPay.setPaid decides whether a
 * payment succeeds. setUp disposes the billing controller singleton so every test begins
 * unsupported.
 */
package com.alretix.labsextensions.wostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alretix.labsextensions.TestHost;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.unipay_sdk.UniPay;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WoStoreBillingTest {
    private TestHost host;

    @Before
    public void setUp() throws Exception {
        StandInServer.start(); // before UniPay's settings are first read
        host = new TestHost("WoStore");
        // A controller left by an earlier test would report billing as already supported.
        BillingController.getInstance(host.context).dispose();
    }

    @After
    public void tearDown() {
        // The paid flag is static, so it is cleared for the next test.
        UniPay.setPaid(false);
    }

    @Test
    public void paysThroughUniPayOnlyPhoneBillAndQueuesTheAnswer() throws Exception {
        assertFalse(host.call("WoStoreBillingSupported").getAsBool());
        host.call("WoStoreBillingInit", "9023461612012", "902346161", "86000504", "http://game.example/notify", "co", "400", "game");
        assertTrue(host.call("WoStoreBillingSupported").getAsBool());
        // The notify URL given to init is stored as UniPay's callback URL.
        assertEquals("http://game.example/notify", MultimodeConfig.getCallbackUrl());

        host.call("WoStoreBillingStartPayment", "custom1,130201102727", 2, "gold", "order-1");
        // A second purchase is refused while the first is pending.
        host.call("WoStoreBillingStartPayment", "custom1,130201102727", 2, "gold", "order-2");
        TestHost.settle();
        // After a payment, UniPay is set to allow VAC payment and SMS but not other payment
        // channels.
        assertTrue(UniPay.getInstance().isSupportVacPay());
        assertFalse(UniPay.getInstance().isSupportOtherPay());
        assertTrue(UniPay.getInstance().isSupportSms());
        assertEquals(Arrays.asList("MonetizationEvent.TransactionsReceived "), host.events);
        List<String> unpaid = TestHost.items(host.call("WoStoreBillingGetPurchaseItems"));
        assertEquals(1, unpaid.size());
        // The unpaid answer keeps the pay code and quantity 2, and ends with the SDK's failure
        // text and the caller's order id.
        assertTrue(unpaid.get(0), unpaid.get(0).contains("(\"custom1,130201102727\", 2, ") && unpaid.get(0).endsWith("\"支付失败\", \"order-1\"){}"));
        // Reading the items empties the queue.
        assertTrue(TestHost.items(host.call("WoStoreBillingGetPurchaseItems")).isEmpty());

        UniPay.setPaid(true);
        host.call("WoStoreBillingStartPayment", "custom1,130201102727", 2, "gold", "order-3");
        TestHost.settle();
        String paid = TestHost.items(host.call("WoStoreBillingGetPurchaseItems")).get(0);
        assertTrue(paid, paid.contains("(\"custom1,130201102727\", 9, ") && paid.endsWith("\"支付成功\", \"order-3\"){}"));
    }
}
