package oms.mmc.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Checks for WeChat-pay orders that were started on this device but never confirmed (the app was
 * closed before the pay result came back). Each such order is kept under its pay order id until
 * it is removed; check() hands every one still kept to the callback so it can be completed.
 */
public class WxOrderChecker {

    private static final String PREFS = "mmc_wx_pay_orders";

    public interface OrderCallback {
        /** An order that was started but not confirmed; content is what was saved with it. */
        void onUnfinishedOrder(String payOrderId, String content);
    }

    private final SharedPreferences prefs;
    private final OrderCallback callback;

    public WxOrderChecker(Activity activity, OrderCallback callback) {
        this.prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.callback = callback;
    }

    /** Keeps an order until its result is known. */
    public static void save(Context context, String payOrderId, String content) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(payOrderId, content == null ? "" : content).apply();
    }

    public void check() {
        if (callback == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Object value = entry.getValue();
            callback.onUnfinishedOrder(entry.getKey(), value == null ? "" : value.toString());
        }
    }

    public void remove(String payOrderId) {
        prefs.edit().remove(payOrderId).apply();
    }
}
