/*
 * Drives the MobileMarket billing extension through TestHost calls and checks what the billing
 * controller queues and announces. Each test first initialises with an app id and key. It then
 * starts or queries payments and calls TestHost.settle before reading results, because answers
 * arrive asynchronously. Purchase.setPaid decides whether the store reports an order as paid. That
 * flag and the BillingController singleton outlive a single test, so tearDown resets both.
 */
package com.alretix.labsextensions.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alretix.labsextensions.TestHost;

import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileMarketBillingTest {
    /**
     * Every extension call goes through this host, and its events list records each announcement
     * in the order it was sent.
     */
    private final TestHost host = new TestHost("MobileMarket");

    @After
    public void tearDown() {
        // Purchase's paid flag is static, so a paid test would otherwise leave later tests' orders
        // paid; disposing the singleton makes the next test start uninitialised.
        Purchase.setPaid(false);
        BillingController.getInstance(host.context).dispose();
    }

    private void init(String appKey) throws Exception {
        host.call("MMBillingInit", "300000001", appKey);
        TestHost.settle();
    }

    @Test
    public void paidOrderIsQueuedAnnouncedAndReadOnce() throws Exception {
        // Billing reports unsupported until an init has succeeded.
        assertFalse(host.call("MMBillingSupported").getAsBool());
        init("key");
        assertTrue(host.call("MMBillingSupported").getAsBool());
        Purchase.setPaid(true);
        // A quantity below 1 is sent as 1, which the store accepts.
        host.call("MMBillingStartPayment", "30000000100101", 0);
        TestHost.settle();
        assertTrue(host.events.contains("MonetizationEvent.TransactionsReceived "));
        List<String> items = TestHost.items(host.call("MMBillingGetPurchaseItems"));
        assertEquals(1, items.size());
        // The trade id is generated by the store, so only its fixed prefix is compared.
        assertTrue(items.get(0), items.get(0).startsWith("com.alretix.labsextensions.BillingPurchaseItem(\"30000000100101\", 0, 0.0, null, \"trade-"));
        // Reading the purchase items drains the queue, so a second read returns an empty list.
        assertTrue(TestHost.items(host.call("MMBillingGetPurchaseItems")).isEmpty());
    }

    @Test
    public void failedInitLeavesBillingUnsupported() throws Exception {
        // An empty app key makes init fail, and support stays false.
        init("");
        assertFalse(host.call("MMBillingSupported").getAsBool());
    }

    @Test
    public void unpaidOrderComesBackAsAnErrorWithTheReason() throws Exception {
        init("key");
        host.call("MMBillingStartPayment", "30000000100101", 1);
        TestHost.settle();
        List<String> items = TestHost.items(host.call("MMBillingGetPurchaseItems"));
        // An unpaid order is still queued, with no trade id, the store's reason and an error code
        // in the last field.
        assertEquals("[com.alretix.labsextensions.BillingPurchaseItem(\"30000000100101\", 0, 0.0, null, null, \"order not paid\", \"ERROR-1\"){}]", items.toString());
    }

    @Test
    public void queriesWithAndWithoutTradeId() throws Exception {
        init("key");
        Purchase.setPaid(true);
        host.call("MMBillingStartPayment", "paycode", 1);
        TestHost.settle();
        // Splitting on quotes puts each quoted value at an odd index: in ("paycode", 0, 0.0, null,
        // "trade-…", …) index 1 is paycode and index 3 is the trade id, and the last element is
        // the closing text, so bought.length - 2 is the last quoted value.
        String[] bought = TestHost.items(host.call("MMBillingGetPurchaseItems")).get(0).split("\"");
        // A later session asks the store about the order bought before.
        BillingController.getInstance(host.context).dispose();
        init("key");
        // The first query passes the earlier trade id and the second passes none, so both query
        // branches are covered.
        host.call("MMBillingQueryPayment", "paycode", bought[3]);
        host.call("MMBillingQueryPayment", "other");
        TestHost.settle();
        assertTrue(host.events.contains("MonetizationEvent.QueryReceived "));
        List<String> items = TestHost.items(host.call("MMBillingGetQueryItems"));
        assertEquals(2, items.size());
        // A query with a known trade id answers "0" and carries the same last field as the
        // original purchase.
        assertTrue(items.get(0), items.get(0).startsWith("com.alretix.labsextensions.BillingPurchaseItem(\"paycode\", 0, 0.0, null, null, \"0\", \"" + bought[bought.length - 2] + "\")"));
        // A query without a trade id finds no paid order and comes back as an error item.
        assertTrue(items.get(1), items.get(1).contains("\"no paid order\", \"ERROR-"));
    }
}
