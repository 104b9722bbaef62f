/*
 * Runs an Alipay payment off the main thread and passes the raw SDK result string to a result
 * handler. The constructor wires the listener into an AlipayResultHandler and reports init
 * finished at once. buyAndPay then starts a new thread that blocks in PayTask.pay and posts a
 * message with the result and order id back to that handler.
 */
package oms.mmc.pay.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付的操作类
 */
public class AlipayPayment {

	/** 日志标签 */
	public static final String TAG = "a";

	/**
	 * Set as the what of every message sent by buyAndPay; the handler reports any other what as a
	 * cancel.
	 */
	public final static int SDK_PAY_FLAG = 1;
	public final static int SDK_PAY_OFF_FLAG = 2;

	private Handler resultHandler;

	private oms.mmc.pay.PayResultListener payCallback;

	/** 通知：初始化完毕 */
	protected void notifyInitFinished() {
		if (payCallback != null) {
			payCallback.onInitFinished();
		}
	}

	/**
	 * 构造
	 * 
	 * @param payCallback
	 *            回调函数（包括成功、失败等）
	 */
	public AlipayPayment(final Activity activity, final oms.mmc.pay.PayResultListener payCallback) {
		this.payCallback = payCallback;
		// The handler uses Handler's implicit constructor, so it binds to the Looper of the thread
		// that builds this object; construct on the main thread so results and dialogs arrive
		// there.
		this.resultHandler = new AlipayResultHandler(activity, payCallback);// 支付宝回调处理
		notifyInitFinished();
	}

	/**
	 * 触发支付宝购买逻辑
	 * 
	 * @param activity
	 *            Activity
	 * @param orderid
	 *            订单ID
	 * @param orderinfo
	 *            支付宝官方的订单信息
	 */
	public void buyAndPay(final Activity activity, final String orderid, final String orderinfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// pay blocks until the user finishes in the Alipay UI, which is why this runs on
				// its own thread.
				String result = alipay.pay(orderinfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				Bundle bundle = new Bundle();
				// The "action_id" key must match the one handleMessage reads back as the order id.
				bundle.putString("action_id", orderid);
				msg.setData(bundle);
				resultHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

}
