/*
 * Supplies the loading, error and empty state views by inflating fixed layouts through the
 * LoadHost. Only the error view uses the retry listener, and the empty view swallows taps.
 */
package oms.mmc.factory.load.view;

import android.view.View;

import oms.mmc.factory.load.R;

/**
 * 默认加载视图实现
 */
public class DefaultLoadView extends BaseLoadView {

	@Override
	protected View createLoadingView(LoadHost host, View.OnClickListener retry) {
		View layout = null;
		layout = host.inflate(R.layout.layout_load_view_loading);
		return layout;
	}

	@Override
	protected View createErrorView(LoadHost host, View.OnClickListener retry) {
		View layout = null;
		layout = host.inflate(R.layout.layout_load_view_error);
		// The error layout must contain the refresh view, because retry is attached to that view
		// and not to the whole layout.
		layout.findViewById(R.id.base_list_error_refresh).setOnClickListener(retry);
		return layout;
	}

	@Override
	protected View createEmptyView(LoadHost host, View.OnClickListener retry) {
		View layout = null;
		layout = host.inflate(R.layout.layout_load_view_empty);
		// 消费空视图上的点击，不做任何处理
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return layout;
	}

}
