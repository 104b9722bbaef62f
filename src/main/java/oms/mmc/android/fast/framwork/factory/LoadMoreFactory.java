/*
 * Defines the contract for pluggable load-more footers. A factory hands out a LoadMoreView, which
 * is initialised with the list adapter, a retry click listener and an enable flag. The view is
 * then switched between normal, loading, error and no-more states, and exposes its root view
 * through getFooterView.
 */
package oms.mmc.android.fast.framwork.factory;

import android.view.View;

import oms.mmc.helper.widget.ListViewAdapter;

/**
 * 自定义加载更多view
 */
public interface LoadMoreFactory {

    LoadMoreView madeLoadMoreView();

    interface LoadMoreView {

        void init(ListViewAdapter adapter, View.OnClickListener onClickRefreshListener, boolean enableLoadMore);

        /**
         * 是否加载刷新按钮
         * @param enable true 表示加载更多可用
         */
        void enableLoadMoreFooter(boolean enable);

        /**
         * 展示结束状态
         *              这个时候我们要把Footer的高度缩小为0
         *              因为加载到了没有更多的状态了
         *
         */
        void showNoMore();

        /**
         * 显示加载更多刷新的一个视图
         */
        void showNormal();

        /**
         * 显示加载错误的状态
         */
        void showError();

        /**
         * 显示加载中的状态
         */
        void showLoading();

        View getFooterView();
    }
}
