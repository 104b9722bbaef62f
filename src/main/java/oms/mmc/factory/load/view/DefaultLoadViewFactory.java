/*
 * Returns a new DefaultLoadView on each call, so callers never share load view state.
 */
package oms.mmc.factory.load.view;

import oms.mmc.factory.load.provider.LoadViewFactory;

/**
 * 默认的加载视图提供类
 */
public class DefaultLoadViewFactory implements LoadViewFactory {

    /**
     * 制造一个加载视图
     */
    @Override
    public LoadView madeLoadView() {
        return new DefaultLoadView();
    }
}
