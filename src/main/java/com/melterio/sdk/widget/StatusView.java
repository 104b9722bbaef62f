/*
 * Overlays one content child with loading, empty, error or not-exist views. Each is inflated on
 * first request, cached, added on top as a match-parent child, and has its root id recorded in
 * hiddenViewIds. Showing a status records it in viewStatus and, by id, makes that status view the
 * only visible child after index 0, leaving the content view's visibility untouched. showContent
 * instead hides every child whose id is recorded and shows the rest. Text and click listeners are
 * wired only when a status view is first inflated; detaching discards the cached views and
 * listeners, so the next request inflates them again.
 */
package com.melterio.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melterio.sdk.R;

import java.util.ArrayList;

/**
 *
 * use:在xml中的该View必须有且只有一个child
 *
 */

public class StatusView extends FrameLayout {

    /**
     * view状态
     */
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_NOT_EXIST = 4;

    /**
     * One shared params instance, reused for every status view added through the shorter show
     * methods.
     */
    protected static final LayoutParams matchParentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    /**
     * Root ids of the status views that have been added; showContent hides any child carrying one
     * of them, including a content child that shares such an id.
     */
    private final ArrayList<Integer> hiddenViewIds = new ArrayList();

    /**
     * 各状态布局
     */
    protected int emptyLayoutRes = R.layout.chat_empty_view;
    private View emptyView;
    protected int errorLayoutRes = R.layout.chat_error_view;
    private View errorView;
    protected int loadingLayoutRes = R.layout.chat_loading_view;
    private View loadingView;
    private int notExistLayoutRes = R.layout.chat_not_exist_view;
    private View notExistView;
    /**
     * 内容
     */
    private int contentLayoutRes = -1;
    /**
     * Last status requested through a show method, returned by getViewStatus; it starts at
     * STATUS_CONTENT (0).
     */
    private int viewStatus;

    private final LayoutInflater inflater = LayoutInflater.from(getContext());
    private OnClickListener backListener;
    private View contentView;
    private OnClickListener retryListener;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View inflateView(int layoutRes) {
        // Inflated without a parent, so the layout's root params are dropped and the params passed
        // to addView apply instead.
        return inflater.inflate(layoutRes, null);
    }

    private void removeViews(View... views) {
        if (views == null) {
            return;
        }
        // A removal error is printed and swallowed, which ends the loop for any remaining views.
        try {
            for (View view : views) {
                if (null != view) {
                    removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The cached fields are cleared as well, so after reattach the state views are inflated
        // and added again when requested.
        removeViews(emptyView, loadingView, errorView, notExistView);
        emptyView = loadingView = errorView = notExistView = null;
        hiddenViewIds.clear();
        // Listeners are dropped too, so they must be set again before a status view is next
        // inflated if they are to be wired.
        if (retryListener != null)
            retryListener = null;
        if (backListener != null)
            backListener = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first XML child becomes the content view; with no children contentView stays null.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    private void updateChildVisibility() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Every child is reconsidered, content included: recorded ids are hidden and all
            // others become visible.
            if (hiddenViewIds.contains(child.getId())) {
                child.setVisibility(GONE);
            } else {
                child.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 只显示id为childViewId的子视图(跳过第一个内容视图)
     *
     * @param childViewId
     */
    private void showOnlyChildWithId(int childViewId) {
        int childCount = getChildCount();
        // Starts at 1 so the content view at index 0 keeps its visibility while status views are
        // laid on top of it.
        for (int i = 1; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getId() == childViewId) {
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    public void setOnRequestBackListener(OnClickListener listener) {
        this.backListener = listener;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        this.retryListener = listener;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public final void showContent() {
        viewStatus = STATUS_CONTENT;
        // When contentLayoutRes is set, the old content view is replaced by a fresh inflation at
        // index 0 before visibility is updated.
        if (contentLayoutRes != -1) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = inflater.inflate(contentLayoutRes, null);
            addView(contentView, 0, matchParentParams);
        }
        updateChildVisibility();
    }


    public void showEmpty() {
        showEmpty(emptyLayoutRes, matchParentParams, "");
    }

    public void showError() {
        showError(errorLayoutRes, matchParentParams, "");
    }

    public void showLoading() {
        showLoading(loadingLayoutRes, matchParentParams);
    }

    public void showNotExist(String tip) {
        showNotExist(notExistLayoutRes, matchParentParams, tip);
    }


    /**
     * STATUS_NOT_EXIST and any unknown value fall to the default branch and show the empty view.
     */
    public void  showStatus(int status) {
        switch (status){
            case STATUS_CONTENT:
                showContent();
                break;
            case STATUS_EMPTY:
                showEmpty();
                break;
            case STATUS_ERROR:
                showError();
                break;
            case STATUS_LOADING:
                showLoading();
                break;
            default:
                showEmpty();
                break;
        }
    }

    public void showEmpty(String resetTxt) {
        showEmpty(emptyLayoutRes, matchParentParams, resetTxt);
    }

    public void showError(String retryTxt) {
        showError(errorLayoutRes, matchParentParams, retryTxt);
    }

    public final void showLoading(int layoutResource, ViewGroup.LayoutParams params) {

        viewStatus = STATUS_LOADING;

        if (loadingView == null) {
            loadingView = inflateView(layoutResource);
            // Recording the id before adding lets showContent hide this view later.
            hiddenViewIds.add(loadingView.getId());
            addView(loadingView, params);
        }

        showOnlyChildWithId(loadingView.getId());

        ImageView loadImg = loadingView.findViewById(R.id.loading_progress);
        // Glide reloads the loading drawable into loading_progress on every call, whether or not
        // the view was cached.
        Glide.with(getContext()).load(R.drawable.chat_base_loading).into(loadImg);

    }

    public final void showNotExist(int layoutResource, ViewGroup.LayoutParams params,String tip) {

        viewStatus = STATUS_NOT_EXIST;

        // The tip and back listener are applied only on first inflation; later calls with another
        // tip reuse the existing view unchanged.
        if (notExistView == null) {
            notExistView = inflateView(layoutResource);
            if (!TextUtils.isEmpty(tip)) {
                TextView tvTip = notExistView.findViewById(R.id.tip_text);
                tvTip.setText(tip);
            }
            View back = notExistView.findViewById(R.id.back);
            if (backListener != null && back != null) {
                back.setOnClickListener(backListener);
            }
            hiddenViewIds.add(notExistView.getId());
            addView(notExistView, params);
        }

        showOnlyChildWithId(notExistView.getId());
    }

    public final void showEmpty(int layoutResource, ViewGroup.LayoutParams params, String retryTxt) {

        viewStatus = STATUS_EMPTY;

        // Cached after the first call: showEmpty("A") then showEmpty("B") keeps text A, and a
        // retry listener set after that first call is never attached.
        if (emptyView == null) {
            emptyView = inflateView(layoutResource);

            if (!TextUtils.isEmpty(retryTxt)) {
                TextView reLoad = emptyView.findViewById(R.id.empty_retry_text);
                reLoad.setText(retryTxt);
            }
            // The same empty_retry_text view serves as the retry button; an empty retryTxt keeps
            // the layout's own text.
            View btnRetry = emptyView.findViewById(R.id.empty_retry_text);
            if (retryListener != null && btnRetry != null) {
                btnRetry.setOnClickListener(retryListener);
            }
            hiddenViewIds.add(emptyView.getId());
            addView(emptyView, params);
        }

        showOnlyChildWithId(emptyView.getId());
    }

    public final void showError(int layoutResource, ViewGroup.LayoutParams params, String retryTxt) {
        viewStatus = STATUS_ERROR;

        if (errorView == null) {
            errorView = inflateView(layoutResource);

            // Mirrors showEmpty, using error_retry_text for both the text and the retry click.
            if (!TextUtils.isEmpty(retryTxt)) {
                TextView reLoad = errorView.findViewById(R.id.error_retry_text);
                reLoad.setText(retryTxt);
            }
            View btnRetry = errorView.findViewById(R.id.error_retry_text);
            if (retryListener != null && btnRetry != null) {
                btnRetry.setOnClickListener(retryListener);
            }
            hiddenViewIds.add(errorView.getId());
            addView(errorView, params);
        }
        showOnlyChildWithId(errorView.getId());
    }


}
