/*
 * Wraps the MM Purchase SDK singleton. initApp installs the SDK helper at application start, the
 * constructor sets the app id and key and starts SDK init, and buyAndPay and query forward to the
 * SDK. Each SDK call gets a new PurchaseListener, which relays SDK events to the given
 * PurchaseCallback and turns billing codes into success or failure. SDK exceptions are logged and
 * swallowed, except in buyAndPay, which also reports a failure.
 */
package oms.mmc.pay.mm;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.secneo.mmb.Helper;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import oms.mmc.util.DeviceUtils;
import oms.mmc.util.Logger;

/**
 * 移动MM购买帮助类
 */
public class MMPurchaseHelper {

	private Context context;
	private Purchase purchase;
	private PurchaseCallback callback;

	/**
	 * 初始化移动MM，一般在你们的Application入口调用
	 * 
	 * @param app
	 */
	public static void initApp(Application app) {
		Helper.install(app);
	}

	/**
	 * 构造
	 * 
	 * @param context
	 *            你的Activity
	 * @param appId
	 *            MMid
	 * @param key
	 *            key
	 */
	public MMPurchaseHelper(Context context, String appId, String key, PurchaseCallback listener) {
		this.context = context;
		this.callback = listener;
		try {
			// If this block throws, purchase may stay null, and later calls then fall into their
			// own catch blocks.
			purchase = Purchase.getInstance();
			purchase.setAppInfo(appId, key);
			// Init concerns no product, so the listener's product id is null.
			purchase.init(context, new PurchaseListener(null, listener));
		} catch (Exception e) {
			Logger.w(e.getMessage(), e);
		}

	}

	/**
	 * 购买
	 * 
	 * @param context
	 * @param productId
	 * @param itemCode
	 * @param listener
	 */
	public void buyAndPay(Context context, String productId, String itemCode, PurchaseCallback listener) {
		try {
			purchase.order(context, itemCode, 1, productId, false, new PurchaseListener(productId, listener));
		} catch (Exception e) {
			Logger.w(e.getMessage(), e);
			// The failure goes to the callback given to the constructor, not to the listener
			// passed to this call.
			callback.onPayFailture(productId, null);
		}

	}

	public Purchase getPurchase() {
		return purchase;
	}

	/**
	 * 查询是否已经购买
	 * 
	 * @param context
	 * @param productId
	 * @param listener
	 */
	public void query(Context context, String productId, PurchaseCallback listener) {
		try {
			purchase.query(context, productId, new PurchaseListener(productId, listener));
		} catch (Exception e) {
			Logger.w(e.getMessage(), e);
		}

	}

	/**
	 * Inner class, so it uses the outer purchase and context for descriptions and toasts.
	 */
	private class PurchaseListener implements OnPurchaseListener {

		private PurchaseCallback callback;
		private String productId;

		public PurchaseListener(String productId, PurchaseCallback listener) {
			this.productId = productId;
			this.callback = listener;
		}

		public void onAfterApply() {
			if (callback != null) {
				callback.onAfterApply();
			}
		}

		public void onAfterDownload() {
			if (callback != null) {
				callback.onAfterDownload();
			}
		}

		public void onBeforeApply() {
			if (callback != null) {
				callback.onBeforeApply();
			}
		}

		public void onBeforeDownload() {
			if (callback != null) {
				callback.onBeforeDownload();
			}
		}

		public void onBillingFinish(String code, HashMap<String, Object> arg1) {
			try {
				// The toast uses the outer context and appears even when callback is null; an
				// error here is logged and does not stop the callbacks below.
				String showMsg = purchase.getDescription(code);
				if (!DeviceUtils.isEmpty(showMsg)) {
					Toast.makeText(context, showMsg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Logger.w(e.getMessage(), e);
			}
			if (callback != null) {
				callback.onBillingFinish(code, arg1);
				// Only "1030000" and "1020000" count as success; any other code reaches
				// onPayFailture with "订购结果：" plus the SDK's reason text.
				if ("1030000".equalsIgnoreCase(code) || "1020000".equalsIgnoreCase(code)) {
					callback.onPaySuccessed(productId);
				} else {
					String msg = "订购结果：" + Purchase.getReason(code);
					callback.onPayFailture(productId, msg);
				}
			}
		}

		public void onInitFinish(String code) {
			if (callback != null) {
				callback.onInitFinish(code);
				// Both init hooks fire whatever the code, so onInitFinished does not mean init
				// succeeded.
				callback.onInitFinished();
			}
		}

		public void onQueryFinish(String code, HashMap<String, Object> arg1) {
			if (callback != null) {
				callback.onQueryFinish(code, arg1);
			}
		}

		public void onUnsubscribeFinish(String code) {
			if (callback != null) {
				callback.onUnsubscribeFinish(code);
			}
		}
	};
}
