/*
 * Renders the default load-more footer from one inflated layout that holds a progress bar and a
 * tip text. Each state method sets the footer's visibility, the spinner and the message, and
 * decides whether tapping the footer retries. It then tells the base class, through the returned
 * AfterAction, whether to restore or compress the footer's height.
 */
package oms.mmc.android.fast.framwork.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import oms.mmc.android.fast.framwork.R;
import oms.mmc.helper.widget.ListContainer;

/**
 * 默认加载更多
 */
public class DefaultLoadMoreHelper extends AbsLoadMoreHelper {

    private ProgressBar progressBar;

    private TextView errorTipView;

    @Override
    protected View createView(LayoutInflater layoutInflater, ListContainer parent, View.OnClickListener onClickRefreshListener) {
        // Passing false uses the parent only for layout params and leaves the inflated view
        // unattached.
        return layoutInflater.inflate(R.layout.layout_default_load_more_footer, (ViewGroup) parent, false);
    }

    @Override
    protected void bindViews(View footerItemView) {
        // This has to run before any show method, since all of them dereference both fields
        // without a null check.
        progressBar = footerItemView.findViewById(R.id.progressBar);
        errorTipView = footerItemView.findViewById(R.id.base_list_error_tip);
    }

    @Override
    protected AfterAction showError(View footerView) {
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTipView.setVisibility(View.VISIBLE);
        errorTipView.setText(R.string.base_list_load_more_load_error);
        // Only the error state makes the whole footer clickable for a retry; every other state
        // clears the listener, so taps do nothing.
        footerView.setOnClickListener(getOnClickRefreshListener());
        return AfterAction.RESTORE_HEIGHT;
    }

    @Override
    protected AfterAction showLoading(View footerView) {
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorTipView.setVisibility(View.VISIBLE);
        errorTipView.setText(R.string.base_list_load_more_loading_tip_text);
        footerView.setOnClickListener(null);
        return AfterAction.RESTORE_HEIGHT;
    }

    @Override
    protected AfterAction showNoMore(View footerView) {
        // The footer is hidden even though the no-more text is still set, and this is the only
        // state that returns COMPRESS_HEIGHT.
        footerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorTipView.setVisibility(View.VISIBLE);
        errorTipView.setText(R.string.base_list_load_more_no_more_tip_text);
        footerView.setOnClickListener(null);
        return AfterAction.COMPRESS_HEIGHT;
    }

    @Override
    protected AfterAction showNormal(View footerView) {
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTipView.setVisibility(View.VISIBLE);
        // The empty text keeps the tip view visible but blank.
        errorTipView.setText("");
        footerView.setOnClickListener(null);
        return AfterAction.RESTORE_HEIGHT;
    }
}
