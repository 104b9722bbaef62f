// Stand-in for the XPopup library (com.lxj.xpopup, app's fork), written from the app's calls; not the original source.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/** Entry point: {@code new XPopup.Builder(context)...asCustom(popup).show()}. */
public class XPopup {

    private XPopup() {
    }

    /** Collects the popup options and hands them to the popup it builds or wraps. */
    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether the back key dismisses the popup (default true); if not, the key is swallowed. */
        public Builder dismissOnBackPressed(boolean dismiss) {
            this.dismissOnBackPressed = dismiss;
            return this;
        }

        /** Whether a click on the dim background outside the content dismisses the popup (default true). */
        public Builder dismissOnTouchOutside(boolean dismiss) {
            this.dismissOnTouchOutside = dismiss;
            return this;
        }

        /** Gives this builder's options to the popup and returns it, ready for show() or dismiss(). */
        public BasePopupView asCustom(BasePopupView popupView) {
            PopupInfo info = new PopupInfo();
            info.isDismissOnBackPressed = dismissOnBackPressed;
            info.isDismissOnTouchOutside = dismissOnTouchOutside;
            popupView.popupInfo = info;
            return popupView;
        }

        /**
         * A centred popup with a title, a content text and cancel / confirm buttons. Confirm calls
         * the listener, then dismisses; cancel only dismisses.
         */
        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asCustom(new ConfirmPopupView(context, title, content, confirmListener));
        }
    }

    /** The confirm popup of {@link Builder#asConfirm}, built in code. */
    private static final class ConfirmPopupView extends CenterPopupView {
        private final CharSequence title;
        private final CharSequence content;
        private final OnConfirmListener confirmListener;

        ConfirmPopupView(Context context, CharSequence title, CharSequence content, OnConfirmListener listener) {
            super(context);
            this.title = title;
            this.content = content;
            this.confirmListener = listener;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            Context context = getContext();
            int pad = dp(20);

            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(pad, pad, pad, dp(10));
            box.setClickable(true); // taps on the box are not taps outside the popup
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(15));
            box.setBackground(bg);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            box.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setTextColor(Color.parseColor("#666666"));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLp.topMargin = dp(12);
            box.addView(contentView, contentLp);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonsLp.topMargin = dp(16);
            box.addView(buttons, buttonsLp);

            TextView cancel = button(context, "取消", Color.parseColor("#666666"));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            buttons.addView(cancel);

            TextView confirm = button(context, "确定", Color.parseColor("#121212"));
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    dismiss();
                }
            });
            buttons.addView(confirm);

            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            addView(box, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        private TextView button(Context context, String text, int color) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            button.setPadding(dp(16), dp(10), dp(16), dp(10));
            return button;
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    getResources().getDisplayMetrics());
        }
    }
}
