// Stand-in for the XPopup library (com.lxj.xpopup, app's fork), written from the app's calls; not the original source.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.enums.PopupStatus;

/**
 * A popup drawn as a full-screen overlay: {@link #show()} adds this view, with a dim background,
 * over the Activity's content ({@code android.R.id.content}); {@link #dismiss()} removes it.
 *
 * <p>On the first show the layout of {@link #getImplLayoutId()} is inflated into this view, then
 * {@link #onCreate()} runs (once per instance); {@link #onShow()} runs after every show. A click
 * on the dim background outside the content dismisses the popup when
 * {@code popupInfo.isDismissOnTouchOutside}; the back key (or {@code Activity.onBackPressed()} on
 * an androidx ComponentActivity) dismisses it when {@code popupInfo.isDismissOnBackPressed}, and is
 * swallowed otherwise.
 */
public class BasePopupView extends FrameLayout {

    /** Listener called after the popup has been dismissed. */
    public interface OnDismissListener {
        void onDismiss();
    }

    /** Color of the dim background around the content. */
    static final int SHADOW_COLOR = 0x7F000000;

    /** Options from the XPopup.Builder that showed this popup; defaults when shown directly. */
    public PopupInfo popupInfo = new PopupInfo();

    public PopupStatus popupStatus = PopupStatus.Dismiss;

    private OnDismissListener dismissListener;
    private boolean created;
    private boolean touchDownOutside;
    private OnBackPressedCallback backCallback;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(SHADOW_COLOR);
        setFocusableInTouchMode(true);
    }

    /** Layout inflated into the popup on its first show; 0 means the subclass builds its views in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, on the first show, after the content has been inflated. */
    protected void onCreate() {
    }

    /** Runs after each show, once the popup is on screen. */
    protected void onShow() {
    }

    /** Gravity given to the inflated content inside the full-screen overlay. */
    int contentGravity() {
        return Gravity.CENTER;
    }

    /** Inflates {@link #getImplLayoutId()} into this view (called once, before {@link #onCreate()}). */
    void initPopupContent() {
        int layoutId = getImplLayoutId();
        if (layoutId == 0) {
            return;
        }
        // Inflating with this view as the parent makes it build the child's LayoutParams through
        // generateLayoutParams(AttributeSet), so subclasses overriding it see every inflation.
        View content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        FrameLayout.LayoutParams flp = lp instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) lp
                : new FrameLayout.LayoutParams(lp != null ? lp : generateDefaultLayoutParams());
        if (flp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            flp.gravity = contentGravity();
        }
        addView(content, flp);
    }

    /** Shows the popup over its Activity's content. Does nothing if it is already showing. */
    public BasePopupView show() {
        if (popupStatus == PopupStatus.Showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("A popup needs an Activity context to show; got " + getContext());
        }
        if (activity.isFinishing()) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewParent oldParent = getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(this);
        }
        content.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupStatus = PopupStatus.Showing;
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        if (popupStatus != PopupStatus.Showing) {
            // onCreate dismissed the popup already.
            return this;
        }
        registerBackHandler(activity);
        requestFocus();
        onShow();
        return this;
    }

    /** Fork-only: shows the popup right away. Subclasses override it to show through an XPopup.Builder. */
    public void showNow() {
        show();
    }

    /** Removes the popup from the screen and calls the dismiss listener. Does nothing if not showing. */
    public void dismiss() {
        if (popupStatus == PopupStatus.Dismiss) {
            return;
        }
        popupStatus = PopupStatus.Dismiss;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        clearFocus();
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /** Fork-only: listener called after each dismiss. */
    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private void registerBackHandler(Activity activity) {
        if (!(activity instanceof ComponentActivity)) {
            return; // only the key path (dispatchKeyEvent) is available
        }
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackKey();
            }
        };
        ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
    }

    private void onBackKey() {
        if (popupStatus == PopupStatus.Showing && popupInfo.isDismissOnBackPressed) {
            dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupStatus == PopupStatus.Showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                onBackKey();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Swallows every touch so nothing under the overlay receives it; a tap that starts and ends
     * outside the content is a click on the dim background.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownOutside = !isInContent(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (touchDownOutside && !isInContent(event.getX(), event.getY())) {
                    performClick();
                }
                touchDownOutside = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchDownOutside = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** A click on this view is a click on the dim background outside the content. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (popupStatus == PopupStatus.Showing && popupInfo.isDismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    private boolean isInContent(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE
                    && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
