// Stand-in for the MM purchase SDK (a billing service, not rebuilt here).
// Orders answer not paid, unless a test calls setPaid(true); queries find only paid orders.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class Purchase {
    private static Purchase instance;
    private static boolean paid = false;
    private String appID;
    private String appKey;
    private int orders = 0;
    private final ArrayList<HashMap<String, String>> paidOrders = new ArrayList<HashMap<String, String>>();

    public static synchronized Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
    }

    /** Only a test's own call makes orders answer paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public void setAppInfo(String appID, String appKey) {
        this.appID = appID;
        this.appKey = appKey;
    }

    public void init(Context context, final OnPurchaseListener listener) {
        final int code = TextUtils.isEmpty(appID) || TextUtils.isEmpty(appKey)
                ? PurchaseCode.INIT_FAILED : PurchaseCode.INIT_OK;
        post(new Runnable() {
            public void run() {
                listener.onInitFinish(code);
            }
        });
    }

    public void order(Context context, String paycode, int quantity, final OnPurchaseListener listener) {
        final HashMap<String, String> order = new HashMap<String, String>();
        order.put("OrderId", appID + "-" + (++orders));
        order.put("Paycode", paycode);
        order.put("TradeID", "trade-" + orders);
        order.put("LeftDay", "0");
        // No billing dialog or charge is involved: the static paid flag alone decides the answer,
        // unlike the MM SDK, which bills the user through its billing service.
        final int code = quantity < 1 ? PurchaseCode.BAD_QUANTITY : paid ? PurchaseCode.ORDER_OK : PurchaseCode.NOT_PAID;
        if (code == PurchaseCode.ORDER_OK) {
            paidOrders.add(order);
        }
        post(new Runnable() {
            public void run() {
                listener.onBillingFinish(code, code == PurchaseCode.ORDER_OK ? order : null);
            }
        });
    }

    public void query(Context context, String paycode, String tradeId, final OnPurchaseListener listener) {
        HashMap<String, String> found = null;
        for (HashMap<String, String> order : paidOrders) {
            if (order.get("Paycode").equals(paycode) && (tradeId == null || order.get("TradeID").equals(tradeId))) {
                found = order;
            }
        }
        final HashMap<String, String> result = found;
        post(new Runnable() {
            public void run() {
                listener.onQueryFinish(result != null ? PurchaseCode.QUERY_OK : PurchaseCode.QUERY_NO_ORDER, result);
            }
        });
    }

    public void query(Context context, String paycode, OnPurchaseListener listener) {
        query(context, paycode, null, listener);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
