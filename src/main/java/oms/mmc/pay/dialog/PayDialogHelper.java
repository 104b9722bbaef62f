/*
 * Builds and tracks the dialogs shown during payment. The failure and retry dialogs are created on
 * first use and kept in fields so later calls reuse the same instance. Waiting dialogs are not
 * kept: each showWaitingDialog call makes a new one, and the caller must hold it and pass it back
 * to dismissWaitingDialog. reqPermissionDialog explains the phone-state permission before asking
 * the system for it.
 */
package oms.mmc.pay.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import oms.mmc.R;
import oms.mmc.pay.PayFragment;

public class PayDialogHelper {

	public static interface RetryListener {
		public void onClick();
	}

	private Activity activity;

	// ----下面是需要的一些控制变量----
	protected Dialog failureDialog;

	/**
	 * Built once; the listener given on the first showRetryAddOrderDialog call stays in effect for
	 * every later show.
	 */
	private AlertDialog retryDialog;

	// ----构造----
	public PayDialogHelper(Activity activity) {
		this.activity = activity;
	}

	// ----动作----
	public void dismissFailureDialog() {
		if (failureDialog != null && failureDialog.isShowing()) {
			failureDialog.dismiss();
		}
	}

	/**
	 * Null-safe, so a caller can pass a dialog that was never created.
	 */
	public void dismissWaitingDialog(ProgressDialog waitingDialog) {
		if (waitingDialog != null) {
			if (waitingDialog.isShowing()) {
				waitingDialog.dismiss();
			}
		}
	}

	/**
	 * 处理权限
	 */
	public void reqPermissionDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.com_velviria_pay_tips);
		dialog.setMessage(R.string.com_velviria_pay_persmission_read_phone_state);
		dialog.setNegativeButton(R.string.com_velviria_pay_persmission_din, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(R.string.com_velviria_pay_persmission_acc, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// The request code lets PayFragment recognise this grant result.
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_PHONE_STATE }, PayFragment.REQ_READ_PHONE_STATUS_CODE);
			}
		});
		dialog.create().show();
	}

	public void showFailureDialog() {
		if (failureDialog == null) {
			failureDialog = new Dialog(activity, R.style.COM_MMCPay_Fail_Dialog_Style);
			failureDialog.setContentView(R.layout.com_velviria_pay_fail_dialog);
			Button retryBtn = failureDialog.findViewById(R.id.com_velviria_pay_button_retry);
			// The retry button only dismisses the dialog; it starts no retry.
			retryBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissFailureDialog();
				}
			});
		}
		// Avoids calling show on a dialog that is already visible.
		if (!failureDialog.isShowing()) {
			failureDialog.show();
		}
	}

	public void showRetryAddOrderDialog(final RetryListener listener) {
		if (retryDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.com_velviria_pay_retry_message);
			builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the listener runs here; AlertDialog dismisses the dialog itself after a
					// button click.
					if (listener != null) {
						listener.onClick();
					}
				}
			});
			builder.setNegativeButton(R.string.com_velviria_pay_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling gives up on the order: the dialog is closed and the hosting
					// activity is finished.
					if (retryDialog != null && retryDialog.isShowing()) {
						retryDialog.dismiss();
					}
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}
			});
			retryDialog = builder.create();
		}
		retryDialog.show();
	}

	/**
	 * Returns a new cancelable dialog on every call; a dialog the caller drops can no longer be
	 * dismissed through this class.
	 */
	public ProgressDialog showWaitingDialog(int msgId) {
		ProgressDialog waitingDialog = new ProgressDialog(activity);
		waitingDialog.setCancelable(true);
		waitingDialog.setMessage(activity.getString(msgId));
		if (!waitingDialog.isShowing()) {
			waitingDialog.show();
		}
		return waitingDialog;
	}

}
