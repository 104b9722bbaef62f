/*
 * Full-screen loading dialog with a message and a spinning image that can't be cancelled by the
 * back key or a touch outside. The animation is loaded once with a linear interpolator for a
 * constant speed. It starts each time the window attaches and is cancelled when the window
 * detaches, so every show restarts it.
 */
package oms.mmc.app.eightcharacters.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.app.eightcharacters.R;

/**
 * 等待Dialog
 */
public class WaitingDialog extends BaseDialog {
	private TextView textView;
	private Animation animation;
	private ImageView loadingPic;

	public WaitingDialog(Context context) {
		super(context);
		setContentView(R.layout.bazi_dialog_watting);
		init();
		textView = findViewById(R.id.text_1);
		loadingPic = findViewById(R.id.watting_pic);

		initAnimation(context);
		setCancelAndOutSide(false);
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation(Context context) {
		animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
		LinearInterpolator interpolator = new LinearInterpolator();
		animation.setInterpolator(interpolator);
	}

	/**
	 * Returns the message TextView, not the root view of the dialog.
	 */
	public View getView() {
		return textView;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (loadingPic != null) {
			loadingPic.startAnimation(animation);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The hasStarted check skips cancel for an animation that never ran.
		if (animation != null && animation.hasStarted()) {
			animation.cancel();
		}
	}

	public void setTextView(String text) {
		// A null or empty string keeps the previous message; the int overload takes a string
		// resource id and sets it directly.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		textView.setText(text);
	}

	public void setTextView(int text) {
		textView.setText(text);
	}

	public void setCancelAndOutSide(boolean isCancelAndOutSide) {
		this.setCanceledOnTouchOutside(isCancelAndOutSide);
		this.setCancelable(isCancelAndOutSide);
	}
}
