/*
 * A white overlay that shows one of three panels (loading, fail, empty) in place of some content
 * view. The constructor inflates the default layout and caches the panels; useAnotherLayout swaps
 * in a second layout and looks the panels up again. The static setStatus pairs the overlay with a
 * target: for loading, none and fail the overlay shows the matching panel and the target is
 * hidden, while for success the overlay hides and the target is shown. Each setter makes the
 * overlay visible, leaves exactly one panel visible and starts or stops the frame animation.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class LoadStateView extends FrameLayout {
    /**
     * Status codes for setStatus; WAIT has no case there and falls to the default, so it behaves
     * like LOADING.
     */
    public static final int LOADING = 1;
    public static final int FAIL = 2;
    public static final int NONE = 3;
    public static final int SUCCESS = 4;
    public static final int WAIT = 5;

    private ViewGroup loadingLayout;
    /**
     * Assigned only when initViews runs with false; setLoading and the others skip it while null.
     */
    private AnimationDrawable animation;
    private ViewGroup failLayout;

    private ViewGroup noneLayout;
    private TextView emptyText;
    private ImageView emptyImage;


    public LoadStateView(Context context) {
        this(context, null);
    }

    public LoadStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout as children of this FrameLayout, which initViews then searches.
        inflate(context, R.layout.pay_loadstatus_view, this);
        initViews(false);
    }

    /**
     * With false the loading image's background must be an AnimationDrawable, or the cast throws.
     */
    private void initViews(boolean isImgView2) {
        setBackgroundColor(Color.WHITE);

        loadingLayout = findViewById(R.id.pay_wait_loading_layout);
        if (!isImgView2) {
            ImageView loadingImg = findViewById(R.id.pay_wait_loading_img);
            animation = (AnimationDrawable) loadingImg.getBackground();
        }
        failLayout = findViewById(R.id.pay_wait_fail_layout);

        noneLayout = findViewById(R.id.pay_wait_none_layout);
        emptyImage = findViewById(R.id.pay_wait_empty_img);
        emptyText = findViewById(R.id.pay_wait_empty_text);
    }

    public void useAnotherLayout() {
        // Old panels are removed first so findViewById finds only the new layout's views.
        removeAllViews();
        inflate(getContext(), R.layout.pay_loadstatus_view2, this);
        initViews(true);
    }

    public static void setStatus(View target, LoadStateView loadStateView, int status) {
        setStatus(target, loadStateView, status, null);
    }
    public static void setStatus(View target, LoadStateView loadStateView, int status, OnClickListener listener) {
        switch (status) {
            // default shares the LOADING branch, so any unknown status shows the loading panel.
            default:
            case LOADING:
                loadStateView.setLoading();
                target.setVisibility(View.GONE);
                break;
            case SUCCESS:
                loadStateView.setSuccess();
                target.setVisibility(View.VISIBLE);
                break;
            case NONE:
                loadStateView.setNone();
                target.setVisibility(View.GONE);
                break;
            case FAIL:
                loadStateView.setFail(listener);
                target.setVisibility(View.GONE);
                break;
        }
    }

    public void setLoading() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        // The isRunning check keeps a running animation from restarting at its first frame.
        if (animation != null && !animation.isRunning()) {
            animation.start();
        }

        failLayout.setVisibility(GONE);
        noneLayout.setVisibility(GONE);
    }

    public void setFail(OnClickListener onClickListener) {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }

        failLayout.setVisibility(VISIBLE);
        failLayout.setOnClickListener(onClickListener);

        noneLayout.setVisibility(GONE);
    }

    public void setNone() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }

        failLayout.setVisibility(GONE);

        noneLayout.setVisibility(VISIBLE);
    }

    /**
     * Changes only the empty panel's content; setNone is still needed to show it.
     */
    public void setNoneInfo(@StringRes int textRes, @DrawableRes int imgRes) {
        emptyText.setText(textRes);
        emptyImage.setImageResource(imgRes);
    }

    /**
     * Success only hides the overlay; showing the content is left to setStatus or the caller.
     */
    public void setSuccess() {
        setVisibility(GONE);
    }
}
