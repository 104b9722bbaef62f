package oms.mmc.factory.load.view;

import android.view.View;

import oms.mmc.factory.load.provider.LoadViewFactory;

/**
 * Load view that puts a loading, error or empty layout in the place of the content view (through a
 * {@link LayoutSwitcher}) and puts the content back on {@link #restore()}. Subclasses make the
 * three layouts; each is made once, when first shown.
 */
public abstract class BaseLoadView implements LoadViewFactory.LoadView {

    private LoadHost host;
    private View.OnClickListener retry;
    private View loadingView;
    private View errorView;
    private View emptyView;

    protected abstract View createLoadingView(LoadHost host, View.OnClickListener retry);

    protected abstract View createErrorView(LoadHost host, View.OnClickListener retry);

    protected abstract View createEmptyView(LoadHost host, View.OnClickListener retry);

    @Override
    public void init(View layout, View.OnClickListener onClickListener) {
        this.host = new LayoutSwitcher(layout);
        this.retry = onClickListener;
    }

    @Override
    public void showLoading() {
        if (loadingView == null) {
            loadingView = createLoadingView(host, retry);
        }
        host.showLayout(loadingView);
    }

    /**
     * A failed load shows the error layout, whose retry button asks again.
     */
    @Override
    public void tipFail() {
        showError();
    }

    @Override
    public void showError() {
        if (errorView == null) {
            errorView = createErrorView(host, retry);
        }
        host.showLayout(errorView);
    }

    @Override
    public void showEmpty() {
        if (emptyView == null) {
            emptyView = createEmptyView(host, retry);
        }
        host.showLayout(emptyView);
    }

    @Override
    public void restore() {
        if (host != null) {
            host.restoreView();
        }
    }
}
