package oms.mmc.fastlist.settings;

import android.content.Context;
import android.view.View;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import oms.mmc.fastlist.R;
import oms.mmc.fastlist.listener.ItemRegisterListener;
import oms.mmc.fastlist.listener.LoadDataListener;

/**
 * Settings of one FastListView: its layout, top bar, pull-to-refresh / load-more, and the
 * listeners that register the item types and load a page.
 */
public class FastListAdapter {

    private int layoutId = R.layout.fast_list_layout;
    private boolean hideTopBar = false;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private int overScrollMode = View.OVER_SCROLL_ALWAYS;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private ItemRegisterListener itemRegisterListener;
    private LoadDataListener onLoadDataListener;

    public FastListAdapter(Context context) {
        refreshHeader = new ClassicsHeader(context);
        refreshFooter = new ClassicsFooter(context);
    }

    /** layout of a fragment page; it must hold a FastListView with the id vFastListView */
    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public boolean isHideTopBar() {
        return hideTopBar;
    }

    public void setHideTopBar(boolean hideTopBar) {
        this.hideTopBar = hideTopBar;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public int getOverScrollMode() {
        return overScrollMode;
    }

    public void setOverScrollMode(int overScrollMode) {
        this.overScrollMode = overScrollMode;
    }

    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    public void setRefreshHeader(RefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return refreshFooter;
    }

    public void setRefreshFooter(RefreshFooter refreshFooter) {
        this.refreshFooter = refreshFooter;
    }

    public ItemRegisterListener getItemRegisterListener() {
        return itemRegisterListener;
    }

    public void setItemRegisterListener(ItemRegisterListener itemRegisterListener) {
        this.itemRegisterListener = itemRegisterListener;
    }

    public LoadDataListener getOnLoadDataListener() {
        return onLoadDataListener;
    }

    public void setOnLoadDataListener(LoadDataListener onLoadDataListener) {
        this.onLoadDataListener = onLoadDataListener;
    }
}
