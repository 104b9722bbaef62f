/*
 * Inflates a footer layout into this RelativeLayout and lets callers show exactly one of four
 * child panels (waiting, loading, failed, finished) by status code. Every constructor runs the
 * same inflation, so the panel fields are set before changeVisible can be called.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FooterView extends RelativeLayout {
    // 分别是正在加载、加载失败、已经全部加载
    private ViewGroup loadingView, loadFailView, loadEndView;

    // 等待滑动加载数据ui
    private ViewGroup loadWaitView;

    public FooterView(Context context) {
        super(context);
        initViews();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflating with this view as root attaches the layout's children directly, so findViewById
     * here can find the four panels.
     */
    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.pay_footer_view, this);

        loadWaitView = findViewById(R.id.load_more_load_wait_view);

        // 正在加载
        loadingView = findViewById(R.id.load_more_loading_view);

        // 加载失败布局
        loadFailView = findViewById(R.id.load_more_load_fail_view);

        // 全部加载完成
        loadEndView = findViewById(R.id.load_more_load_end_view);
    }

    /**
     * @param status change&nbsp;the&nbsp;current&nbsp;status
     */
    public void changeVisible(int status) {
        // The footer itself is shown on every call. A status other than 1, 2, 3 or 5, such as 0,
        // leaves it visible with all four panels gone.
        setVisibility(View.VISIBLE);
        // 5：等待加载，1：正在加载，2：加载失败，3：全部加载完成
        loadWaitView.setVisibility(status == 5 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        loadFailView.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        loadEndView.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
    }
}
