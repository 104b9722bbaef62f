package oms.mmc.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps the ListView child of its layout: when the last row becomes visible and more pages remain,
 * it shows a footer text and calls the LoadMoreHandler once until loadMoreFinish.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private ListView listView;
    private TextView footerView;
    private LoadMoreHandler handler;
    private boolean hasMore = true;
    private boolean loading = false;
    private boolean showLoadingForFirstPage = false;
    private boolean firstPage = true;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                break;
            }
        }
        if (listView == null) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    tryLoadMore();
                }
            }
        });
    }

    private void tryLoadMore() {
        if (loading || !hasMore || handler == null) {
            return;
        }
        loading = true;
        if (footerView != null && (!firstPage || showLoadingForFirstPage)) {
            footerView.setText("加载中...");
            footerView.setVisibility(View.VISIBLE);
        }
        handler.onLoadMore(this);
    }

    @Override
    public void useDefaultFooter() {
        if (listView == null || footerView != null) {
            return;
        }
        footerView = new TextView(getContext());
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView, null, false);
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        this.showLoadingForFirstPage = showLoading;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        this.loading = false;
        this.firstPage = false;
        this.hasMore = hasMore;
        if (footerView == null) {
            return;
        }
        if (hasMore) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setText(emptyResult ? "暂无数据" : "没有更多了");
            footerView.setVisibility(View.VISIBLE);
        }
    }
}
