/*
 * Dialog base that uses a translucent theme unless another theme is given. Subclasses call init
 * after setting their content, to size the window to the full screen width and 88% of the screen
 * height.
 */
package oms.mmc.plug.widget.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import oms.mmc.plug.widget.modul.R;

/**
 * 自定义透明对话框
 */
public class TranslucentDialog extends Dialog {
	public TranslucentDialog(Context context, int theme) {
		super(context, theme);
	}

	public TranslucentDialog(Context context) {
		this(context, R.style.TRANSLUCENTDialog);
	}
	
	public void init() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// 高度取屏幕高度的 88%，宽度铺满屏幕
		int height = (int) (dm.heightPixels * 0.88);
		int width = dm.widthPixels;
		WindowManager.LayoutParams  lp = getWindow().getAttributes();
		lp.height = height;
		lp.width = width;
		getWindow().setAttributes(lp);
	}
}
