/*
 * Base for the app's dialogs: it applies the app dialog theme by default, and init() sizes the
 * window to the full display width and height, with the gravity set to top and horizontal center.
 */
package oms.mmc.app.eightcharacters.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import oms.mmc.app.eightcharacters.R;

/**
 * 自定义Dialog基类
 */
public class BaseDialog extends Dialog {
	public BaseDialog(Context context) {
		this(context, R.style.Eightcharacters_Bazi_Dialog);
	}

	/**
	 * 初始化全屏
	 */
	public void init() {
		// 获取屏幕尺寸
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// The size comes from the current resources' display metrics, in pixels.
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		// 获取dialog
		final Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 根据屏幕大小适配dialog
		lp.height = height;
		lp.width = width;
		lp.gravity = Gravity.CENTER|Gravity.TOP;
		window.setAttributes(lp);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

}
