package com.alretix.labsextensions.wostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alretix.labsextensions.TestHost;
import com.teltavik.unipay_sdk.UniPay;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WoStoreBillingTest {
    private final TestHost host = new TestHost("WoStore");

    @After
    public void tearDown() {
        UniPay.setPaid(false);
        BillingController.getInstance(host.context).dispose();
    }

    @Test
    public void paymentResultIsQueuedAndAPendingOneBlocksTheNext() throws Exception {
        assertFalse(host.call("WoStoreBillingSupported").getAsBool());
        host.call("WoStoreBillingInit", "app", "cp", "cpid", "http://127.0.0.1/notify", "Company", "400", "Cakes");
        assertTrue(host.call("WoStoreBillingSupported").getAsBool());
        host.call("WoStoreBillingStartPayment", "9023461612,130201102727", 10, "coins", "order-1");
        host.call("WoStoreBillingStartPayment", "9023461612,130201102728", 10, "coins", "order-2");
        TestHost.settle();
        UniPay.setPaid(true);
        host.call("WoStoreBillingStartPayment", "9023461612,130201102727", 10, "coins", "order-3");
        TestHost.settle();
        assertEquals(2, host.events.size());
        List<String> items = TestHost.items(host.call("WoStoreBillingGetPurchaseItems"));
        assertEquals(2, items.size());
        assertTrue(items.get(0), items.get(0).matches(".*\\(\"9023461612,130201102727\", 2, [\\d.E]+, null, null, \"支付失败\", \"order-1\"\\)\\{\\}"));
        assertTrue(items.get(1), items.get(1).matches(".*\\(\"9023461612,130201102727\", 9, [\\d.E]+, null, null, \"支付成功\", \"order-3\"\\)\\{\\}"));
    }
}
