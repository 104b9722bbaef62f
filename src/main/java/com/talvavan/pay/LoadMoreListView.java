/*
 * A ListView that asks for the next page when the user scrolls to the bottom. The constructor
 * installs its own scroll listener, which forwards every event to the delegate from
 * setScrollListener and then checks whether the end is reached. requestLoadMore sets isLoading,
 * switches the footer and calls onLoadMore; the host must then call loadMoreFinish or
 * loadMoreError, or no later request can fire. hasMore starts false, so nothing loads until
 * loadMoreFinish(true) has been called once.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可以上拉加载的ListView
 */

public class LoadMoreListView extends ListView {
    private AbsListView.OnScrollListener scrollListener;
    private FooterView loadMoreView;
    private LoadMoreListener loadMoreListener;
    private boolean isLoading = false;
    private boolean hasError = false;
    private boolean hasMore = false;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setOnScrollListener is not overridden here, so a caller using it would replace this
        // internal listener; setScrollListener stores a delegate instead.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at -1 so onScroll calls from layout, before any touch, cannot trigger a load.
            int lastScrollState = -1;
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                
                // Fires one row before the end: with 20 items, first 15 and 4 visible, 19 >= 19
                // triggers.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    if (lastScrollState == SCROLL_STATE_TOUCH_SCROLL || lastScrollState == SCROLL_STATE_FLING) {
                        loadMoreIfEnabled();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                lastScrollState = scrollState;
            }
        });
    }

    /**
     * 如果没有显示错误，请求加载更多
     */
    private void loadMoreIfEnabled() {
        // After an error, scrolling no longer requests; only a footer click or loadMoreFinish
        // clears the way.
        if (!hasError) {
            requestLoadMore();
        }
    }


    private void requestLoadMore() {
        // Blocks duplicate requests while one is in flight and once the host reported no more
        // data.
        if (!isLoading && hasMore) {
            isLoading = true;
            if (loadMoreView != null) {
                loadMoreView.changeVisible(1);
            }
            
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }
    
    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 设置显示loadMore-footer view
     * @param loadMoreView footer view
     */
    public void setLoadMoreView(FooterView loadMoreView) {
        this.loadMoreView = loadMoreView;
        // The click calls requestLoadMore directly, skipping the hasError check, so the footer
        // works as a retry button.
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoadMore();
            }
        });
    }
    
    public void useDefaultLoadMore() {
        FooterView loadMoreView = new FooterView(getContext());
        addFooterView(loadMoreView);
        setLoadMoreView(loadMoreView);
    }
    
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    
    /**
     * 加载更多结束，记录是否还有更多
     * @param hasMore 数据是否还有更多
     */
    public final void loadMoreFinish(boolean hasMore) {
        // Clears both the in-flight and error flags; the footer gets state 5 when more data
        // exists, else 3.
        isLoading = false;
        hasError = false;
        this.hasMore = hasMore;
        if (loadMoreView != null) {
            loadMoreView.changeVisible(hasMore ? 5 : 3);
        }
    }
    
    public void loadMoreError() {
        isLoading = false;
        hasError = true;
        if (loadMoreView != null) {
            loadMoreView.changeVisible(2);
        }
    }
    
    /**
     * Implementations must end each onLoadMore with loadMoreFinish or loadMoreError.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
