// Stand-in for China Mobile MM in-app purchase (mm.purchasesdk), written from the app's calls.
// Billing answers unpaid: there is no MM billing service, so init finishes without a network
// check, order() reports a failure code to onBillingFinish, and query() reports "not ordered" to
// onQueryFinish. Listeners are called at once, on the caller's thread. None of the codes is an MM
// success code.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

    /** Init finished (offline). */
    private static final String CODE_INIT_FINISHED = "100";
    /** Order failed: the MM billing service is not available. */
    private static final String CODE_ORDER_FAILED = "401";
    /** Query: the item was not ordered. */
    private static final String CODE_NOT_ORDERED = "402";

    private static Purchase instance;

    private String appId;
    private String appKey;

    private Purchase() {
    }

    public static synchronized Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
    }

    public synchronized void setAppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void init(Context context, OnPurchaseListener listener) {
        if (listener != null) {
            listener.onInitFinish(CODE_INIT_FINISHED);
        }
    }

    public void order(Context context, String payCode, int orderCount, String userData,
                      boolean needInput, OnPurchaseListener listener) {
        if (listener != null) {
            listener.onBillingFinish(CODE_ORDER_FAILED, new HashMap<String, Object>());
        }
    }

    public void query(Context context, String payCode, OnPurchaseListener listener) {
        if (listener != null) {
            listener.onQueryFinish(CODE_NOT_ORDERED, new HashMap<String, Object>());
        }
    }

    /** A short message for a result code. */
    public String getDescription(String code) {
        return getReason(code);
    }

    /** The reason behind a result code. */
    public static String getReason(String code) {
        if (CODE_INIT_FINISHED.equals(code)) {
            return "初始化完成 (MM billing stand-in, offline)";
        }
        if (CODE_ORDER_FAILED.equals(code)) {
            return "订购失败：计费服务不可用 (MM billing stand-in: billing service not available)";
        }
        if (CODE_NOT_ORDERED.equals(code)) {
            return "未订购 (MM billing stand-in: not ordered)";
        }
        return "未知结果 " + code + " (MM billing stand-in)";
    }
}
