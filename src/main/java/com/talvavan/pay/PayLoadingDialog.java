/*
 * A non-cancelable loading dialog that shows one inflated layout. Only the constructor taking a
 * dim amount and theme resizes the window; all other constructors keep the window size set by the
 * theme.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PayLoadingDialog extends PayBaseDialog {

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.pay_dialog_loading, null);
        setContentView(view);
        setCancelable(false);
    }

    private void adjustWindowSize() {
        Window window = getWindow();
        // 宽度为屏幕宽度的70%，高度为屏幕高度的25%
        Point size = new Point();
        // Reads the display size, for example 1080 by 1920 pixels, which gives a window of 756 by
        // 480 after the casts below truncate.
        window.getWindowManager().getDefaultDisplay().getSize(size);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (size.x * 0.7f);
        params.height = (int) (size.y * 0.25f);

        window.setAttributes(params);
    }

    public PayLoadingDialog(Activity context) {
        super(context);
        initView();
    }

    public PayLoadingDialog(Context context) {
        super(context);
        initView();
    }

    public PayLoadingDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public PayLoadingDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public PayLoadingDialog(Context context, float dimAmount, int themeResId) {
        super(context, dimAmount, themeResId);
        initView();
        // Must run after initView so the size applies to the window that holds the inflated
        // content.
        adjustWindowSize();
    }

}
