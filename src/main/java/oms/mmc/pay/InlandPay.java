/*
 * Coordinates a domestic payment. It shows a chooser dialog that lists only the channels it has
 * configuration for, hands the chosen channel to MMCPayController, and relays the outcome to the
 * caller's PayCallback. It is itself the PayCallback for the controller's results. Success goes to
 * the caller. Failure or cancel reopens the chooser if mPaying is set, clearing the flag, and
 * otherwise goes to the caller. Flow holds a state and a code that execute() maps either to a
 * channel request or to a callback to the caller.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import oms.mmc.R;
import oms.mmc.pay.alipay.AlipayParams;
import oms.mmc.pay.unionpay.PayApi;
import oms.mmc.pay.util.LogUtil;
import oms.mmc.pay.wxpay.WxPayApi;
import oms.mmc.util.AppUtils;
import oms.mmc.widget.PayChooserDialog;

/**
 * 包含了微信支付、银联支付、支付宝支付的支付接口
 */
public class InlandPay implements PayCallback{
	private final static String TAG = InlandPay.class.getSimpleName();
	PayChooserDialog mPayDialog;
	MMCPayController.ServiceContent mServiceContent;
	PayCallback mCallback;
	Activity mActivity;
	private float mPrice;
	private String mSubject;
	private String mBody;
	private String mNotifyUrl;
	private boolean mWxPayFlag;
	private WxPayApi mWxPayApi;
	private AlipayParams mAlipayParams;
	private PayApi mPayApi;
	private MMCPayController mController;
	String mOrderId;
	String mProductId;
	private boolean mPaying;
	Flow mFlow;

	/**
	 * A new Flow starts in UNKNOWN, which execute ignores, and show, done and cancel each set the
	 * state and code. In DIALOG_SHOW, code 1 starts Alipay, 2 starts WeChat Pay and -1 starts
	 * UnionPay, while any other code does nothing. DONE and CANCEL ignore the code and report the
	 * stored order, product and service fields. BEFORE_PAYING has no case, so execute does nothing
	 * in that state.
	 */
	final class Flow {
		static final int DIALOG_SHOW = 0;
		static final int BEFORE_PAYING = 1;
		static final int DONE = 2;
		static final int CANCEL = 3;
		static final int UNKNOWN = 4;

		int state;
		int code;

		public Flow() {
			state = UNKNOWN;
		}

		public Flow(int state, int code) {
			this.state = state;
			this.code = code;
		}

		void done(int code) {
			this.state = DONE;
			this.code = code;
		}

		void cancel(int code) {
			this.state = CANCEL;
			this.code = code;
		}

		void show(int code) {
			this.state = DIALOG_SHOW;
			this.code = code;
		}

		void execute() {
			switch (state) {
			case DIALOG_SHOW:
				if (code == 1) {
					payWithAlipay();
				} else if (code == 2) {
					payWithWxPay();
				} else if (code == -1) {
					payWithUnionPay();
				}
				break;
			case DONE:
				LogUtil.log(TAG, ">>>支付成功流转>>>>>>>>" + mOrderId + ".." + mServiceContent);
				mCallback.onPaySuccess(mOrderId, mProductId, mServiceContent);
				break;
			case CANCEL:
				LogUtil.log(TAG, ">>>支付取消流转>>>>>>>>");
				mCallback.onPayCancel(mOrderId, mProductId, mServiceContent);
				break;
			}
		}
	}

	/**
	 * Each payWith method passes the stored order fields along with that channel's api or params
	 * field. createPayDialog hides a channel whose field is null.
	 */
	final void payWithAlipay() {
		mController.requestAlipay(mActivity, mAlipayParams, mOrderId, mProductId, mServiceContent, mPrice, mSubject, mBody,
				mNotifyUrl);
	}

	final void payWithWxPay() {
		mController.requestWxPay(mActivity, mWxPayApi, mOrderId, mProductId, mServiceContent, mSubject, mBody, mWxPayFlag,
				mNotifyUrl);
	}

	final void payWithUnionPay() {
		mController.requestUnionPay(mActivity, mPayApi, mOrderId, mProductId, mServiceContent, mSubject, mBody, mNotifyUrl);
	}

	/**
	 * Asks whether to install WeChat; both buttons share one InstallWechatListener bound to this
	 * instance.
	 */
	final void showInstallWechatDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		InstallWechatListener listener = new InstallWechatListener(this);
		builder.setTitle("提示！");
		builder.setMessage("安装微信？");
		builder.setNeutralButton("安装", listener);
		builder.setNegativeButton("取消", listener);
		
		builder.create().show();
		
	}

	private void showPayDialog() {
		Dialog dialog = createPayDialog();
		dialog.show();
	}

	/**
	 * Each call builds a new PayChooserDialog and replaces mPayDialog, so a chooser reopened after
	 * a failure is a fresh instance. WeChat Pay is hidden when it has no api or when WeChat is not
	 * installed on the device.
	 */
	private Dialog createPayDialog() {
		mPayDialog = new PayChooserDialog(mActivity, R.style.OMSMMCDialog);
		mPayDialog.setPayListener(new PayDialogListener(this));
		mPayDialog.setPayCancelListener(new PayDialogCancelListener(this));
		mPayDialog.setPayDismissListener(new PayDialogDismissListener(this));
		mPayDialog.setPayShowListener(new PayDialogShowListener(this));
		mPayDialog.setOnCancelListener(new PayDialogDoneListener(this));
		if (mAlipayParams == null) {
			mPayDialog.hideAlipay();
		}
		if (mWxPayApi == null || !AppUtils.isWechatInstalled(mActivity)) {
			mPayDialog.hideWxPay();
		}
		if (mPayApi == null) {
			mPayDialog.hideUnionPay();
		}
		mPayDialog.refreshPayItems();
		return mPayDialog;
	}

	@Override
	public final void onPaySuccess(String orderId, String productId, MMCPayController.ServiceContent serviceContent) {
		// 支付成功
		LogUtil.log(TAG, "支付成功!!!");
		mPaying = false;
		mCallback.onPaySuccess(orderId, productId, serviceContent);
	}

	/**
	 * Reaches the caller only when mCallback is non-null, whereas onPaySuccess calls it
	 * unconditionally.
	 */
	@Override
	public final void onPayFailed(String orderId, String productId, MMCPayController.ServiceContent serviceContent) {
		// 支付失败
		if (mPaying) {
			mPaying = false;
			LogUtil.log(TAG, "支付失败, 再次弹出支付列表选择框");
			showPayDialog();
		} else {
			if(mCallback != null){
				LogUtil.log(TAG, "支付失败!!!");
				mCallback.onPayFailed(orderId, productId, serviceContent);
			}
		}

	}

	@Override
	public final void onPayCancel(String orderId, String productId, MMCPayController.ServiceContent serviceContent) {
		// 取消支付
		if (mPaying) {
			mPaying = false;
			LogUtil.log(TAG, "用户取消, 再次弹出支付列表选择框");
			showPayDialog();
		} else {
			if (mCallback != null){
				LogUtil.log(TAG, "用户取消!!!");
				mCallback.onPayCancel(orderId, productId, serviceContent);
			}
		}

	}
}
