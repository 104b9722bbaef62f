/*
 * Helpers for the Alipay flow. alipay checks the signed server response, Base64-decodes its
 * content into JSON, registers the order id with the waiting callbacks and then starts the
 * payment. getAlipayOrderContent builds the order request JSON sent to the server.
 */
package oms.mmc.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import oms.mmc.codec.Base64Codec;
import oms.mmc.pay.PayApiUtils;
import oms.mmc.pay.PayHelper;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.pay.appinfo.AppUtils;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayUtils {

	public static final String TAG = "c";

	public static void alipay(Activity context, AlipayPayment alipay, String result, int actionId, List<oms.mmc.pay.MMCPayController.OrderCallBack> orderCallBacks)
			throws JSONException, IOException {
		// A missing "content" or "sign" key throws JSONException to the caller.
		JSONObject oj = new JSONObject(result);
		String content = oj.getString("content");
		String sign = oj.getString("sign");
		// 校验支付宝
		boolean isok = PayApiUtils.verify(content, sign);
		// A failed signature check only logs and returns, so no pay callback ever fires for this
		// order.
		if (!isok) {
			Logger.e(TAG, "[AliPay] verify error!" + result);
			return;
		}

		// base64解码
		byte[] base64Decoder = Base64Codec.decode(content);
		// The decoded bytes must be UTF-8 JSON holding both "orderid" and "alipaycontent".
		String mcont = new String(base64Decoder, "UTF-8");

		JSONObject json = new JSONObject(mcont);
		String orderid = json.getString("orderid");
		String payContent = json.getString("alipaycontent");
		if (TextUtils.isEmpty(orderid)) {
			return;
		}

		// The callbacks learn the order id before the payment thread starts.
		PayHelper.orderCallBackHelper(orderCallBacks, orderid, actionId);
		alipay.buyAndPay(context, orderid, payContent);
	}

	/**
	 * 生成支付宝内容
	 */
	public static String getAlipayOrderContent(Activity context, String appId, String title, String body, oms.mmc.pay.MMCPayController.ServiceContent auth, String productName,
			String productContent, String notifyUrl, String returnUrl, int quantity) {
		String uniqueId = AppUtils.getUniqueId(context);
		String channel = AppUtils.getChannel(context);

		// The sixth argument is the pay channel flag: "1" here, while the MM helper passes "3" in
		// the same place.
		JSONObject json = PayOrderManager.getOrderContentJsonObject("1", title, body, auth.getContentString(), channel, "1", appId, uniqueId, "CN", notifyUrl, returnUrl, quantity);
		try {
			json.put("alipay_productname", productName);
			json.put("alipay_productcontent", productContent);
		} catch (JSONException e) {
			Logger.e(TAG, "[AliPay] getAlipayOrderContent方法执行出错", e);
		}

		return json.toString();
	}

}
