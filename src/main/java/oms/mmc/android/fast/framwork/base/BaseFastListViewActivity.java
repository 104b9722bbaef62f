/*
 * Builds a ListView-based list screen on top of BaseFastListActivity by filling in its setup
 * hooks: a scroll helper around the list, a default list delegate, the layout, a swipe
 * pull-refresh wrapper and a default adapter. Subclasses must still supply the paged data source
 * and the view-type-to-class map. The adapter ties these together, receiving the data source, the
 * scrollable list, the type map, this activity as item marker, the list helper and the sticky
 * template type.
 */
package oms.mmc.android.fast.framwork.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import oms.mmc.android.fast.framwork.R;
import oms.mmc.android.fast.framwork.util.ListDelegateHelper;
import oms.mmc.android.fast.framwork.util.DefaultListDelegate;
import oms.mmc.android.fast.framwork.widget.adapter.ListAdapter;
import oms.mmc.android.fast.framwork.widget.adapter.listview.DefaultListAdapter;
import oms.mmc.android.fast.framwork.widget.pull.PullRefreshView;
import oms.mmc.android.fast.framwork.widget.pull.PullRefreshWrapper;
import oms.mmc.android.fast.framwork.widget.pull.SwipePullRefreshWrapper;
import oms.mmc.android.fast.framwork.widget.pull.SwipePullRefreshLayout;
import oms.mmc.android.fast.framwork.widget.rv.base.BaseItemData;
import oms.mmc.android.fast.framwork.widget.rv.base.RecyclerItemMarker;
import oms.mmc.helper.ScrollHelper;
import oms.mmc.helper.base.ScrollableView;
import oms.mmc.helper.listview.ListViewScrollDelegate;
import oms.mmc.helper.widget.ScrollableListView;

public abstract class BaseFastListViewActivity<P extends PullRefreshView, V extends ScrollableListView> extends
        BaseFastListActivity<P, V> implements RecyclerItemMarker {

    @Override
    public ScrollHelper<V> onInitScrollHelper() {
        // getScrollableView() must return a ScrollableListView here, or the cast throws
        // ClassCastException.
        return new ScrollHelper<>(new ListViewScrollDelegate((ScrollableListView) getScrollableView()));
    }

    @Override
    public void onListScrollHelperReady(ScrollHelper scrollHelper) {

    }

    @Override
    public ListDelegateHelper<P, V> onInitListAbleDelegateHelper() {
        // This activity is passed for all three constructor arguments, so it must fill every role
        // the delegate expects.
        return new DefaultListDelegate(this, this, this);
    }


    @Override
    public View onLayoutView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_base_fast_list_view_list, parent, false);
    }


    /**
     * 刷新控件初始化完毕之后回调,方便在这一步做一些事情
     * 默认什么都不做，可以去写。
     */
    @Override
    public void onPullRefreshWrapperReady(PullRefreshWrapper<P> pullRefresh, P primaryView) {
    }

    @Override
    public PullRefreshWrapper<P> onInitPullRefreshWrapper(P primaryView) {
        // Only works when the primary refresh view is a SwipePullRefreshLayout; any other
        // PullRefreshView type throws ClassCastException at the cast.
        return (PullRefreshWrapper<P>) new SwipePullRefreshWrapper((SwipePullRefreshLayout) primaryView);
    }

    @Override
    public abstract PagedDataSource onListDataSourceReady();

    @Override
    public abstract HashMap<Integer, Class> onListTypeClassesReady();

    @Override
    public ListAdapter<BaseItemData> onListAdapterReady() {
        // onListTypeClassesReady() is called again each time the adapter is built, so subclasses
        // should return a complete map on every call.
        return new DefaultListAdapter(getActivity(), getListDataSource(), (ScrollableView) getScrollableView(), onListTypeClassesReady(), this, getListHelper(), onStickyTplViewTypeReady());
    }
}
