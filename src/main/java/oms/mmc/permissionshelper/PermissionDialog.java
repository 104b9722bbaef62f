/*
 * Fixed-layout confirmation dialog whose OK and cancel buttons call a ButtonClickListener, with
 * the message set through setText. It can't be cancelled by back or by touching outside, and the
 * click handlers don't dismiss it, so the listener has to.
 */
package oms.mmc.permissionshelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PermissionDialog extends Dialog {
    View contentView;
    ButtonClickListener listener;

    public PermissionDialog(Context context) {
        super(context);
        initView(context);
    }

    public PermissionDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * context must be an Activity, since its window manager supplies the screen width. The dialog
     * is made 30 px narrower than the display.
     */
    private void initView(Context context) {
        contentView = View.inflate(context, R.layout.permission_dialog_layout, null);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before setListener is called are ignored.
                if (listener != null) {
                    listener.okClick();
                }
            }
        });

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancelClick();
                }
            }
        });

        setContentView(contentView);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = display.getWidth() - 30; //宽度设置为屏幕宽度减30
        getWindow().setAttributes(p); //设置生效
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface ButtonClickListener {
        void okClick();

        void cancelClick();
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both overloads write to the same content TextView. The CharSequence form keeps styled text.
     */
    public void setText(String text) {
        ((TextView) contentView.findViewById(R.id.content)).setText(text);
    }

    public void setText(CharSequence text) {
        ((TextView) contentView.findViewById(R.id.content)).setText(text);
    }
}
