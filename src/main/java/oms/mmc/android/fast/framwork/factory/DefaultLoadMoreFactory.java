/*
 * Supplies DefaultLoadMoreHelper as the load-more footer, building a fresh instance on each
 * madeLoadMoreView call.
 */
package oms.mmc.android.fast.framwork.factory;

import oms.mmc.android.fast.framwork.util.DefaultLoadMoreHelper;

/**
 * 默认加载更多的尾部视图
 */
public class DefaultLoadMoreFactory implements LoadMoreFactory {
    @Override
    public LoadMoreView madeLoadMoreView() {
        return new DefaultLoadMoreHelper();
    }
}
