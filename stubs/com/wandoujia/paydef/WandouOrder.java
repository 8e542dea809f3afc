// Stand-in for the Wandoujia sign-in and payment SDK (not rebuilt here).
package com.wandoujia.paydef;

public class WandouOrder {
    public static final long STATUS_UNPAID = 0L;
    public static final long STATUS_PAID = 4L;

    public String out_trade_no;
    final String appName;
    final String productName;
    final long amount;
    long status = STATUS_UNPAID;

    public WandouOrder(String appName, String productName, long amount) {
        this.appName = appName;
        this.productName = productName;
        this.amount = amount;
    }

    public void markPaid() {
        status = STATUS_PAID;
    }

    /** Whether the order has reached the given status. */
    public boolean status(long expected) {
        return status == expected;
    }

    @Override
    public String toString() {
        return "WandouOrder{" + out_trade_no + ", " + productName + ", " + amount + ", status=" + status + "}";
    }
}
