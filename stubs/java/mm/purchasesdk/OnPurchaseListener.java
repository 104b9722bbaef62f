// Stand-in for China Mobile MM in-app purchase (mm.purchasesdk), written from the app's calls.
// Receives the outcome of Purchase calls.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onBillingFinish(String code, HashMap<String, Object> result);

    void onInitFinish(String code);

    void onQueryFinish(String code, HashMap<String, Object> result);

    void onUnsubscribeFinish(String code);
}
