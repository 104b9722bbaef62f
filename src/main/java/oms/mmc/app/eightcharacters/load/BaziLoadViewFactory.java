package oms.mmc.app.eightcharacters.load;

import android.view.View;

import oms.mmc.factory.load.R;
import oms.mmc.factory.load.provider.LoadViewFactory;
import oms.mmc.factory.load.view.LayoutSwitcher;

/**
 * 八字列表页的加载视图：加载中、加载失败（可点击重试）、空数据三种状态替换列表所在的位置，restore 时换回列表。
 */
public class BaziLoadViewFactory implements LoadViewFactory {

    @Override
    public LoadView madeLoadView() {
        return new BaziLoadView();
    }

    static class BaziLoadView implements LoadView {

        private LayoutSwitcher switcher;
        private View.OnClickListener retryListener;
        private View loadingView;
        private View errorView;
        private View emptyView;

        @Override
        public void init(View layout, View.OnClickListener onClickListener) {
            this.switcher = new LayoutSwitcher(layout);
            this.retryListener = onClickListener;
        }

        @Override
        public void showLoading() {
            if (loadingView == null) {
                loadingView = switcher.inflate(R.layout.layout_load_view_loading);
            }
            switcher.showLayout(loadingView);
        }

        @Override
        public void tipFail() {
            showError();
        }

        @Override
        public void showError() {
            if (errorView == null) {
                errorView = switcher.inflate(R.layout.layout_load_view_error);
                errorView.findViewById(R.id.base_list_error_refresh).setOnClickListener(retryListener);
            }
            switcher.showLayout(errorView);
        }

        @Override
        public void showEmpty() {
            if (emptyView == null) {
                emptyView = switcher.inflate(R.layout.layout_load_view_empty);
            }
            switcher.showLayout(emptyView);
        }

        @Override
        public void restore() {
            switcher.restoreView();
        }
    }
}
