package com.velviria.core.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velviria.core.action.messagehandle.ActionDispatcher;
import com.velviria.core.share.LaunchGuideManager;
import com.velviria.core.share.data.ImageCache;
import com.velviria.core.share.data.LaunchData;

/**
 * Launch pop-up (guide type 2): the cached picture with a close button under it. A tap on the
 * picture runs its action and closes the pop-up.
 */
public class LaunchDialog extends Dialog {

    private final Activity activity;
    private final LaunchData data;

    public LaunchDialog(Activity activity, final LaunchData data) {
        super(activity);
        this.activity = activity;
        this.data = data;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        Bitmap bitmap = new ImageCache(activity).getImage(data.imgUrl);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchGuideManager manager = LaunchGuideManager.getInstance();
                if (manager.getOnDialogCallback() != null) {
                    manager.getOnDialogCallback().onDialogClick(LaunchGuideManager.TYPE_DIALOG, data);
                }
                ActionDispatcher dispatcher = ActionDispatcher.getInstance();
                dispatcher.setiMessageHandlerBiz(manager.getMessageHandler());
                dispatcher.dealAction(LaunchDialog.this.activity, data.action, data.actionContent);
                dismiss();
            }
        });
        root.addView(image, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(pad * 2, pad * 2);
        closeParams.topMargin = pad;
        root.addView(close, closeParams);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LaunchGuideManager manager = LaunchGuideManager.getInstance();
                if (manager.getOnDialogCallback() != null) {
                    manager.getOnDialogCallback().onDialogShow(LaunchGuideManager.TYPE_DIALOG, data);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LaunchGuideManager manager = LaunchGuideManager.getInstance();
        if (manager.getOnDialogCallback() != null) {
            manager.getOnDialogCallback().onDialogDismiss(LaunchGuideManager.TYPE_DIALOG, data);
        }
    }
}
