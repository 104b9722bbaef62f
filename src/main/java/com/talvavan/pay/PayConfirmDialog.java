/*
 * A confirmation dialog that inflates one layout with a close icon, a message text, and confirm
 * and cancel buttons. Every constructor calls initView after the base constructor, so the views
 * exist before any setter can run. The close icon is the only control this class wires itself, and
 * it dismisses the dialog. The confirm and cancel buttons do nothing until callers pass listeners
 * through the setters. Because the dialog is not cancelable, the back key does not close it.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class PayConfirmDialog extends PayBaseDialog implements
        View.OnClickListener {

    private ImageView closeButton;
    private TextView sureButton;
    private TextView contentText;
    private TextView cancelButton;

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.pay_dialog_sure_false, null);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        sureButton = view.findViewById(R.id.tv_sure);
        cancelButton = view.findViewById(R.id.tv_cancel);
        contentText = view.findViewById(R.id.tv_content);
        // Lets the user select and copy the message text.
        contentText.setTextIsSelectable(true);
        setContentView(view);
        // Turns off dismissal by the back key, so only the close icon or the caller's listeners
        // can end the dialog.
        setCancelable(false);
        // Runs after setContentView, so the window attributes apply to the inflated layout.
        setWrapContentWindow();
    }

    // 窗口宽高自适应内容
    private void setWrapContentWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so other views never reach this
        // method.
        if (closeButton == v) {
            dismiss();
        }
    }

    /**
     * Replaces any earlier listener; the dialog stays open unless the listener dismisses it.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setContent(int resId) {
        contentText.setText(resId);
    }

    public void setSureListener(View.OnClickListener listener) {
        sureButton.setOnClickListener(listener);
    }

    public PayConfirmDialog(Activity context) {
        super(context);
        initView();
    }

    public PayConfirmDialog(Context context) {
        super(context);
        initView();
    }

    public PayConfirmDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public PayConfirmDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public PayConfirmDialog(Context context, float dimAmount, int themeResId) {
        super(context, dimAmount, themeResId);
        initView();
    }
}
