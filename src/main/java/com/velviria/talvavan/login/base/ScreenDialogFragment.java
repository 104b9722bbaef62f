/*
 * A dialog fragment that, on every start, clears the window background and sizes the window to
 * four fifths of the screen width, with a height of 1.3 times that width. Once the view exists, it
 * also turns off cancelling by outside touch and by the back key.
 */
package com.velviria.talvavan.login.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * 描述: 宽度为屏幕4/5、不可取消的DialogFragment<br>
 */
public class ScreenDialogFragment extends DialogFragment {

	private static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Uses the default display's metrics, so the size is in pixels of that display.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	protected Window getWindow2() {
		if (getDialog() != null) {
			return getDialog().getWindow();
		}
		return null;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getWindow2();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(0x00000000));
			// The int product is divided as a float: a 1080 px wide screen gives 1080 * 4 = 4320,
			// / 5.0f = 864, and a height of (int) 1123.2 = 1123.
			int widthScale = (int) (getScreenWidth(getContext()) * 4 / 5.0f);
			int heightScale = (int) (widthScale * 1.3f);
			window.setLayout(widthScale, heightScale);
		}
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returning true consumes the back key before the dialog sees it; other keys
					// return false and pass through.
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
		}
	}
}
