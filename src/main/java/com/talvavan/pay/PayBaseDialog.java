package com.talvavan.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the pay dialogs (confirm, loading): a plain dialog without a title whose constructors
 * the subclasses pass through. The {@code dimAmount} form also sets how dark the background behind
 * the dialog is.
 */
public class PayBaseDialog extends Dialog {

    public PayBaseDialog(Context context) {
        super(context);
        init();
    }

    public PayBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public PayBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public PayBaseDialog(Context context, float dimAmount, int themeResId) {
        super(context, themeResId);
        init();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
