/*
 * Prepares UnionPay orders and starts payment from the server's signed reply. getUnionOrderContent
 * builds the order-request JSON from the device's unique id, channel and product data. unipay
 * checks the reply's signature and Base64-decodes its content into the order JSON. It registers
 * the callbacks for the order id and then launches payment through UnionPayAssist.
 */
package oms.mmc.pay.unionpay;

import android.app.Activity;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import oms.mmc.codec.Base64Codec;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayApiUtils;
import oms.mmc.pay.PayHelper;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.pay.appinfo.AppUtils;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 银联支付帮助类
 * 
 */
public class UnionPayHelper {
	public static final String TAG = "b";

	public static String getUnionOrderContent(Activity context, String serverid, String productid, String productName, MMCPayController.ServiceContent receiver, String prizeId, String prizeNum, int balanceMoney) {
		String userid = AppUtils.getUniqueId(context);
		String channel = AppUtils.getChannel(context);

		JSONObject json = PayOrderManager.getOrderContentJsonObject(
				"1",
				productid,
				productName,
				receiver.getContentString(),
				channel,
				"7",
				serverid,
				userid,
				"CN",
                prizeId,
                prizeNum,
                balanceMoney);

		return json.toString();
	}

	public static void unipay(Activity act, UnionPayAssist unionPayAssist,
			String json, int type,
			List<MMCPayController.OrderCallBack> callbacks) throws JSONException, IOException {
		// A missing content or sign key throws JSONException to the caller, and an unsupported
		// charset would surface as an IOException.
		JSONObject object = new JSONObject(json);
		
		/**
		 * 验证合法性
		 */
		String content = object.getString("content");
		String sign = object.getString("sign");
		
		boolean verify = PayApiUtils.verify(content, sign);
		if (!verify) {
			Logger.e(TAG, "[UnionPay] verify error!" + json);
			// On a bad signature nothing is notified: neither the callbacks nor the payment
			// listener learn of the failure.
			return;
		}
		
		/**
		 * 成功
		 */
		String orderContentJson = new String(Base64Codec.decode(content), "UTF-8");

		JSONObject orderContent = new JSONObject(orderContentJson);
		String tn = orderContent.optString("tn");
		String impowerMode = orderContent.optString("mode");
		String orderId = orderContent.optString("orderId");
		// Without an order id the payment is not started and no callback is registered.
		if(TextUtils.isEmpty(orderId)) return;
		
		// Callbacks are handled before the payment screen opens, so they already hold this order
		// id when the UnionPay result arrives.
		PayHelper.orderCallBackHelper(callbacks, orderId, type);

		unionPayAssist.buyAndPay(act, tn, impowerMode, orderId);
	}

}
