/*
 * Confirmation dialog with sure, cancel and close controls whose message and button labels come
 * from a DialogType preset. Callers pick a preset with setDialogtype, which goes through
 * applyDialogType to the text setters. Sure and cancel clicks notify the registered
 * ConfirmListener, and a click on any of the three controls then dismisses the dialog. The
 * constructor hides the close image and turns off back-key and outside-touch cancelling, so the
 * on-screen controls are the way out unless a caller calls setCancelAndSide(true).
 */
package oms.mmc.app.eightcharacters.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.callback.ConfirmListener;

/**
 * 提示框
 */
public class BaZiTipDialog extends BaseDialog implements View.OnClickListener {
	private TextView contentTv;
	private ImageView closeImage;
	private TextView sureTv;
	private TextView cancelTv;

	/**
	 * Optional; when it is null the buttons still dismiss the dialog but no callback runs.
	 */
	private ConfirmListener dialogListener;

	public BaZiTipDialog(Context context) {
		super(context);
		setContentView(R.layout.bazi_dialog_tipinfo);
		contentTv = findViewById(R.id.bazi_content_dialogtip);
		closeImage = findViewById(R.id.bazi_close_dialogtip);

		sureTv = findViewById(R.id.bazi_sure_dialogtip);
		cancelTv = findViewById(R.id.bazi_cancel_dialogtip);
		sureTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);

		closeImage.setOnClickListener(this);

		// The close image starts hidden; LOGINTIP and CREATE_ACCOUNT_FAIL do not touch it, so they
		// keep whatever visibility it already has.
		setIsClose(View.INVISIBLE);
		setCancelAndSide(false);
	}

	private void applyDialogType(DialogType type, String content) {
		String contentstr = null;
		// -1 means no label; setSureTv(int) and setCancel(int) skip -1, so the button keeps its
		// current text. Only LOGINPAST leaves canceltxt at -1, and it hides the cancel button
		// instead.
		int suretxt = -1;
		int canceltxt = -1;
		switch (type) {
		case BINDTIP:
			contentstr = getContext().getString(R.string.bazi_bind_contact_fail);
			suretxt = R.string.bazi_retry;
			canceltxt = R.string.bazi_person_user_info_delete_tip5;
			setIsClose(View.INVISIBLE);
			break;
		case LOGINTIP:
			contentstr = getContext().getString(R.string.bazi_login_content_tip);
			suretxt = R.string.bazi_login_tip;
			canceltxt = R.string.bazi_person_user_info_delete_tip5;
			break;
		case CREATE_ACCOUNT_FAIL:
			contentstr = getContext().getString(R.string.bazi_create_contact_fail);
			suretxt = R.string.bazi_retry;
			canceltxt = R.string.bazi_person_user_info_delete_tip5;
			break;
		case LOGINPAST:
			contentstr = getContext().getString(R.string.bazi_login_info_past);
			suretxt = R.string.bazi_ok;
			setIsClose(View.INVISIBLE);
			// No preset makes the cancel button visible again, so it stays gone if this same
			// dialog is later given another preset.
			cancelTv.setVisibility(View.GONE);
			break;
		case LOGINPAST_CANCEL:
			contentstr = getContext().getString(R.string.bazi_login_info_past);
			suretxt = R.string.bazi_ok;
			canceltxt = R.string.bazi_person_user_info_delete_tip5;
			setIsClose(View.INVISIBLE);
			break;
		case PAYTIP:// 支付
			// setDialogtype(type) passes "", which gives the network-error text; a non-empty
			// content is put into the unlock-fail format string by String.format.
			if (TextUtils.isEmpty(content)) {
				contentstr = getContext().getString(R.string.bazi_unlock_net_error);
			} else {
				contentstr = String.format(getContext().getString(R.string.bazi_unlock_fail), content);
			}
			suretxt = R.string.bazi_relate_service;
			canceltxt = R.string.bazi_retry;
			setIsClose(View.INVISIBLE);
			break;
		case UPLOADTIP:// 上传
		// UPLOADTIP and any constant not listed above fall through to the upload-failure text.
		default:
			contentstr = getContext().getString(R.string.bazi_oldinfo_upload_fail);
			suretxt = R.string.bazi_retry;
			canceltxt = R.string.bazi_person_user_info_delete_tip5;
			setIsClose(View.INVISIBLE);
			break;

		}

		setContentTv(contentstr);
		setSureTv(suretxt);
		setCancel(canceltxt);
	}

	public enum DialogType {
		/** 提交失败 */
		UPLOADTIP(1),
		/** 解锁支付失败 */
		PAYTIP(2),
		/** 绑定失败 */
		BINDTIP(3),
		/** 登录提示 */
		LOGINTIP(4),
		/** 创建账号失败 */
		CREATE_ACCOUNT_FAIL(5),
		/** 登录信息过期 */
		LOGINPAST(6),
		/** 登录信息过期，可取消 */
		LOGINPAST_CANCEL(7);
		/**
		 * Numeric code from 1 to 7, returned by getValue; the switch above matches on the constant
		 * itself, not on this number.
		 */
		private int type;

		DialogType(int type) {
			this.type = type;
		}

		public int getValue() {
			return this.type;
		}

	}

	public void setContentTv(String content) {
		// A null or empty string is ignored and the previous text stays, so a preset can never
		// blank the message.
		if (contentTv == null || TextUtils.isEmpty(content)) {
			return;
		}
		contentTv.setText(content);
	}

	public void setContentTv(int textId) {
		if (contentTv == null) {
			return;
		}
		contentTv.setText(textId);
	}

	public TextView getCancelTv() {
		return cancelTv;
	}

	public TextView getSureTv() {
		return sureTv;
	}

	public void setSureTv(String textId) {
		if (sureTv == null || TextUtils.isEmpty(textId)) {
			return;
		}
		sureTv.setText(textId);
	}

	public void setSureTv(int textId) {
		// -1 is the no-label value set by applyDialogType.
		if (sureTv == null || textId == -1) {
			return;
		}
		sureTv.setText(textId);
	}

	public void setCancel(String text) {
		if (cancelTv == null || TextUtils.isEmpty(text)) {
			return;
		}
		cancelTv.setText(text);
	}

	public void setCancel(int textId) {
		if (cancelTv == null || textId == -1) {
			return;
		}
		cancelTv.setText(textId);
	}

	/**
	 * 设置点击四边是否取消
	 */
	public void setCancelAndSide(boolean isSide) {
		// One flag controls both the back key and a touch outside the dialog.
		this.setCancelable(isSide);
		this.setCanceledOnTouchOutside(isSide);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setIsClose(int isClose) {
		if (closeImage != null) {
			closeImage.setVisibility(isClose);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The close image matches neither id, so it only dismisses the dialog and calls no
		// listener.
		if (viewId == R.id.bazi_sure_dialogtip) {
			if (dialogListener != null) {
				dialogListener.onSureListener();
			}
		} else if (viewId == R.id.bazi_cancel_dialogtip) {
			if (dialogListener != null) {
				dialogListener.onCancelListener();
			}
		}
		// 无论点击哪个都消失
		dismiss();
	}

	public void setDialogtype(DialogType type) {
		// A null type falls back to UPLOADTIP. Passing "" as content makes PAYTIP show the
		// network-error text.
		if (type == null) {
			type = DialogType.UPLOADTIP;
		}
		applyDialogType(type, "");
	}

	public void setDialogtype(DialogType type, String content) {
		if (type == null) {
			type = DialogType.UPLOADTIP;
		}
		applyDialogType(type, content);
	}

	public void setOnDialogListener(ConfirmListener listener) {
		this.dialogListener = listener;
	}

}
