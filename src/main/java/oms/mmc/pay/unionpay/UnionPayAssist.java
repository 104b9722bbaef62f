/*
 * Starts a UnionPay payment through the UnionPay plugin and maps its outcome onto
 * PayResultListener callbacks. buyAndPay must run before onActivityResult, because it records the
 * order id that every callback reports.
 */
package oms.mmc.pay.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import oms.mmc.pay.PayResultListener;

public class UnionPayAssist {
	
	public static final String TAG = "a";
	private String orderId;
	private PayResultListener listener;

	/**
	 * The Activity argument is not kept; payment later starts with the Activity passed to
	 * buyAndPay.
	 */
	public UnionPayAssist(Activity context,PayResultListener listener) {
		this.listener = listener;
	}
	
	protected void notifyCancel(String orderId) {
		if(this.listener != null) {
			this.listener.onPayCancel(orderId);
		}
	}
	
	protected void notifyFailure(String orderId,String result) {
		if(this.listener != null) {
			this.listener.onPayFailture(orderId,result);
		}
	}
	
	public void buyAndPay(Activity act,String tn,String mode, String orderId) {
		this.orderId = orderId;
		try {
			UPPayAssistEx.startPayByJAR(act, PayActivity.class,
					null, null, tn, mode);
		} catch (Exception e) {
			e.printStackTrace();
			this.notifyFailure(this.orderId,null);
		}

	}
	
	protected void notifySuccess(String orderId) {
		if(this.listener != null) {
			this.listener.onPaySuccessed(orderId);
		}
	}
	
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		// data and its extras must be non-null. requestCode and resultCode are not checked, so the
		// caller must route only the payment's result here.
		String result = data.getExtras().getString("pay_result");
		if(TextUtils.isEmpty(orderId) 
				|| TextUtils.isEmpty(result)) {
			this.notifyFailure(this.orderId,null);
			return;
		}
		

		// Matching ignores case; any value other than success, fail or cancel is reported as a
		// failure.
		if (result.equalsIgnoreCase("success")) {
			this.notifySuccess(this.orderId);
		} else if (result.equalsIgnoreCase("fail")) {
			this.notifyFailure(this.orderId,null);
		} else if (result.equalsIgnoreCase("cancel")) {
			this.notifyCancel(this.orderId);
		} else {
			this.notifyFailure(this.orderId,null);
		}
	}
	

}
