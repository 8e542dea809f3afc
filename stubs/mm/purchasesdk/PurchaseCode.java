// Stand-in for the MM purchase SDK (a billing service, not rebuilt here).
package mm.purchasesdk;

/** Result codes of the stand-in and their texts. */
public class PurchaseCode {
    public static final int INIT_OK = 100;
    public static final int QUERY_OK = 101;
    public static final int ORDER_OK = 102;
    public static final int AUTH_OK = 104;
    public static final int INIT_FAILED = 110;
    public static final int NOT_PAID = 111;
    public static final int QUERY_NO_ORDER = 112;
    public static final int BAD_QUANTITY = 113;

    public static String getReason(int code) {
        switch (code) {
            case INIT_OK: return "init ok";
            case QUERY_OK: return "query ok";
            case ORDER_OK: return "order ok";
            case AUTH_OK: return "authorization ok";
            case INIT_FAILED: return "init failed: no app id or key";
            case NOT_PAID: return "order not paid";
            case QUERY_NO_ORDER: return "no paid order";
            case BAD_QUANTITY: return "quantity below 1";
            default: return "unknown code " + code;
        }
    }

    public static String getDescription(int code) {
        return code + ": " + getReason(code);
    }
}
