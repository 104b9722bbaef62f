package oms.mmc.android.fast.framwork.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.android.fast.framwork.factory.LoadMoreFactory;
import oms.mmc.helper.widget.ListContainer;
import oms.mmc.helper.widget.ListViewAdapter;

/**
 * 加载更多尾部视图的基类：子类创建视图并决定每个状态下的显示，本类负责在 {@link AfterAction} 要求时收起或恢复尾部高度。
 */
public abstract class AbsLoadMoreHelper implements LoadMoreFactory.LoadMoreView {

    /**
     * 状态切换后对尾部高度的处理。
     */
    public enum AfterAction {
        /** 高度压缩为 0（没有更多数据时）。 */
        COMPRESS_HEIGHT,
        /** 恢复为自适应高度。 */
        RESTORE_HEIGHT
    }

    private View footerView;
    private View.OnClickListener onClickRefreshListener;
    private boolean enableLoadMore;

    @Override
    public void init(ListViewAdapter adapter, View.OnClickListener onClickRefreshListener, boolean enableLoadMore) {
        this.onClickRefreshListener = onClickRefreshListener;
        this.enableLoadMore = enableLoadMore;
        footerView = createView(LayoutInflater.from(adapter.getContext()), adapter.getListContainer(), onClickRefreshListener);
        bindViews(footerView);
        if (enableLoadMore) {
            showNormal();
        } else {
            afterAction(showNoMore(footerView));
        }
    }

    protected abstract View createView(LayoutInflater layoutInflater, ListContainer parent, View.OnClickListener onClickRefreshListener);

    protected abstract void bindViews(View footerItemView);

    protected abstract AfterAction showError(View footerView);

    protected abstract AfterAction showLoading(View footerView);

    protected abstract AfterAction showNoMore(View footerView);

    protected abstract AfterAction showNormal(View footerView);

    public View.OnClickListener getOnClickRefreshListener() {
        return onClickRefreshListener;
    }

    @Override
    public View getFooterView() {
        return footerView;
    }

    @Override
    public void enableLoadMoreFooter(boolean enable) {
        this.enableLoadMore = enable;
        if (enable) {
            showNormal();
        } else {
            showNoMore();
        }
    }

    @Override
    public void showNoMore() {
        afterAction(showNoMore(footerView));
    }

    @Override
    public void showNormal() {
        if (!enableLoadMore) {
            return;
        }
        afterAction(showNormal(footerView));
    }

    @Override
    public void showError() {
        if (!enableLoadMore) {
            return;
        }
        afterAction(showError(footerView));
    }

    @Override
    public void showLoading() {
        if (!enableLoadMore) {
            return;
        }
        afterAction(showLoading(footerView));
    }

    private void afterAction(AfterAction action) {
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.height = action == AfterAction.COMPRESS_HEIGHT ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        footerView.setLayoutParams(params);
    }
}
