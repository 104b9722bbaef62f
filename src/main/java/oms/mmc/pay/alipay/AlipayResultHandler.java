/*
 * Turns the raw Alipay result carried in a message into one PayResultListener callback.
 * handleMessage parses the string through AlipayResult, takes the order id from the "action_id"
 * bundle entry, and maps status 9000 to success, 8000 to cancel plus a pending-confirmation
 * dialog, 6001 to cancel, and any other status to failure. Any exception on this path is logged
 * and reported as a failure with null arguments.
 */
package oms.mmc.pay.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import oms.mmc.R;
import oms.mmc.pay.PayResultListener;
import oms.mmc.util.Logger;

/**
 * 支付宝回调处理，这里只是对成功及失败做一个判断而已
 */
public class AlipayResultHandler extends Handler {

	private static final String LOG_TAG = AlipayResultHandler.class.getSimpleName();

	private PayResultListener payCallback;

	private Activity activity;

	public AlipayResultHandler(Activity activity, PayResultListener alipayCallback) {
		this.activity = activity;
		payCallback = alipayCallback;
	}

	/**
	 * 通知：支付取消了
	 */
	protected void notifyCancel(String orderId) {
		if (payCallback != null) {
			payCallback.onPayCancel(orderId);
		}
	}

	/**
	 * 通知：支付失败了
	 */
	protected void notifyFailure(String orderId, String memo) {
		if (payCallback != null) {
			payCallback.onPayFailture(orderId, memo);
		}
	}

	/**
	 * 通知：支付成功了
	 */
	protected void notifySuccess(String orderId) {
		if (payCallback != null) {
			payCallback.onPaySuccessed(orderId);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void handleMessage(Message msg) {
		try {
			String result = (String) msg.obj;
			Bundle bundle = msg.getData();
			// Stays empty when the message has no bundle; if the bundle lacks the key, getString
			// gives null instead.
			String orderid = "";
			if (bundle != null) {
				orderid = bundle.getString("action_id");
			}
			// 同步返回需要验证的信息
			AlipayResult payResult = new AlipayResult(result);
			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为“9000”则代表支付成功
			boolean isPayOK = TextUtils.equals(resultStatus, "9000");
			// Only SDK_PAY_FLAG messages are judged by status; any other what is reported as a
			// cancel whatever the result says.
			switch (msg.what) {
			case AlipayPayment.SDK_PAY_FLAG: {// 支付有回调
				if (isPayOK) {// 成功
					notifySuccess(orderid);
				} else {// 不成功不代表一定是失败的，有些是确定中
					if (TextUtils.equals(resultStatus, "8000")) { // 支付结果确认中
						// A pending result is reported as a cancel, not a success, and a dialog
						// asks the user to check the outcome.
						notifyCancel(orderid);
						showDialog(activity, activity.getString(R.string.com_velviria_pay_tips),
								activity.getString(R.string.com_velviria_pay_alipay_error_msg_confirm), android.R.drawable.ic_dialog_alert);
					} else if (TextUtils.equals(resultStatus, "6001")) { // 失败用户中途取消支付
						notifyCancel(orderid);
					} else { // 失败其他原因
						// For example, status "4000" reaches the listener as failure with memo
						// "4000".
						notifyFailure(orderid, resultStatus);
					}
				}
			}
				break;
			default: {
				notifyCancel(orderid);
			}
				break;
			}
		} catch (Exception e) {
			Logger.e(LOG_TAG, "支付宝回调出错", e);
			// Both arguments are null here, so listeners must accept a null order id and memo.
			notifyFailure(null, null);
		}
	}

	public void showDialog(Activity activity, String title, String msg, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.com_velviria_pay_confirm, null);
		builder.show();
	}

}
