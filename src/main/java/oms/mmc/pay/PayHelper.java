/*
 * Static helpers for the order payment flow. Two of them unwrap a signed server reply whose outer
 * JSON carries a Base64 content field and a sign field: they verify the signature with
 * PayApiUtils, decode content as UTF-8 JSON and read its orderid. orderCallBackHelper passes one
 * order result to each callback in a list, and payFree chains these steps to finish a free order
 * and notify the controller. showRetryAddOrderDialog lets the user either run the order request
 * again through PayOrderManager or cancel the payment.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.List;

import oms.mmc.R;
import oms.mmc.codec.Base64Codec;
import oms.mmc.util.Logger;

import org.json.JSONObject;

/**
 * 订单支付处理类
 */
public class PayHelper {

	public static final String TAG = "PayHelper";

	/**
	 * 从支付返回的结果中获取到订单号,如果失败返回null
	 * @param json
	 */
	public static String getOrderIdFromResult(String json) {
		// A JSON parse error, a missing key or a decode failure lands in the catch and yields
		// null, the same result as a failed signature check.
		try {
			JSONObject obj = new JSONObject(json);

			String content = obj.getString(PayOrderManager.BaseData.CONTENT);
			String sign = obj.getString("sign");

			// 验证
			if (!PayApiUtils.verify(content, sign)) {
				Logger.e(TAG, "[Pay] verify error!" + json);
				return null;
			}

			// 解析Base64，使用UTF-8编码
			String jsonResult = new String(Base64Codec.decode(content), "UTF-8");

			// 获取到数据
			JSONObject orderJson = new JSONObject(jsonResult);
			String orderId = orderJson.getString("orderid");
			return orderId;

		} catch (Exception e) {
			Logger.e(TAG, "[Pay] getOrderIdFromResult方法执行出错", e);
		}
		return null;
	}

	/**
	 * 处理回调
	 * @param callBackList
	 * @param orderId
	 * @param status
	 */
	public static void orderCallBackHelper(List<MMCPayController.OrderCallBack> callBackList, String orderId, int status) {

		// Callbacks run in list order on the calling thread; the list itself must not be null,
		// since size() is called on it directly.
		if (callBackList.size() > 0) {
			for (MMCPayController.OrderCallBack orderCallBack : callBackList) {
				orderCallBack.callback(orderId, status);
			}
		}
	}

	/**
	 * 处理免费订单：从支付服务器返回的内容中获取OrderId，然后回调支付成功
	 * @param json
	 * @param channelType
	 * @param productId
	 * @param ruserName
	 * @param serviceContent
	 * @param orderCallBackList
	 * @param listener
	 */
	public static void payFree(String json, final int channelType, final String productId, final String ruserName, 
			final MMCPayController.ServiceContent serviceContent, final List<MMCPayController.OrderCallBack> orderCallBackList, MMCPayController listener) {
		try {
			JSONObject obj = new JSONObject(json);
			String content = obj.getString(PayOrderManager.BaseData.CONTENT);
			String sign = obj.getString("sign");

			// 验证
			if (!PayApiUtils.verify(content, sign)) {
				Logger.e(TAG, "[Pay][Free] verify error!" + json);
			} else {
				// 解析Base64，使用UTF-8编码
				String jsonResult = new String(Base64Codec.decode(content), "UTF-8");
				// 获取到数据
				JSONObject orderJson = new JSONObject(jsonResult);
				String orderId = orderJson.getString("orderid");
				
				// An empty orderid ends the method quietly: neither the callbacks nor the listener
				// are notified.
				if (TextUtils.isEmpty(orderId)) {
					return;
				}
				
				// channelType is passed as the status argument, so these callbacks receive the
				// channel value in the position where asyncRequestOrderId passes a BaseData
				// status.
				orderCallBackHelper(orderCallBackList, orderId, channelType);
				listener.onPaySuccessed(orderId, productId, ruserName, serviceContent);
			}

		} catch (Exception e) {
			// Only exceptions reach onPayFailture; a failed signature check above only logs and
			// notifies nobody.
			Logger.e(TAG, "[Pay][Free] payFree方法执行出错", e);
			listener.onPayFailture(null, productId, ruserName, serviceContent, null);
		}

	}

	/**
	 * 重新请求订单对话框
	 * @param activity
	 * @param orderContent
	 * @param orderCallBack
	 * @param mmcPayOrderApi
	 */
	public static void showRetryAddOrderDialog(final Activity activity, final String orderContent, final MMCPayController.OrderCallBack orderCallBack, 
			final PayOrderManager mmcPayOrderApi, final MMCPayController listener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setMessage(R.string.com_velviria_pay_retry_message);
		dialog.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Retries with the same order content and callback, so the new reply goes down the
				// same path as the first request.
				mmcPayOrderApi.asyncRequestOrderId(activity, orderContent, orderCallBack);
			}
		});
		dialog.setNegativeButton(R.string.com_velviria_pay_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 调用支付取消回调
				listener.onPayCancel(null, null, null, null);
			}
		});
		// Not cancelable, so the dialog closes only through one of its two buttons, and either the
		// retry or the cancel path runs.
		dialog.setCancelable(false);
		dialog.create().show();
	}

}
