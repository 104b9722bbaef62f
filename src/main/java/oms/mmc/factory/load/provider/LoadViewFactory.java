package oms.mmc.factory.load.provider;

import android.view.View;

/**
 *
 * 加载视图、错误、空数据加载视图创建
 */
public interface LoadViewFactory {

    /**
     * 制造一个加载视图
     */
    public LoadView madeLoadView();

    /**
     *
     * 加载视图接口
     */
    public static interface LoadView {

        /**
         * 显示加载进度
         */
        void showLoading();

        /**
         * 显示加载失败
         */
        void tipFail();

        /**
         * 显示加载失败视图
         */
        void showError();

        /**
         * 显示空视图
         */
        void showEmpty();

        /**
         * 初始化视图，初始化监听
         * @param layout 具体的视图
         */
        void init(View layout, View.OnClickListener onClickListener);

        /**
         * 恢复显示
         */
        void restore();
    }
}
