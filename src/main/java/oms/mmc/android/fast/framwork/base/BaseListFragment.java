package oms.mmc.android.fast.framwork.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import oms.mmc.android.fast.framwork.R;
import oms.mmc.android.fast.framwork.factory.LoadMoreFactory;
import oms.mmc.android.fast.framwork.widget.rv.base.BaseItemData;
import oms.mmc.android.fast.framwork.widget.rv.base.BaseItemTemplate;
import oms.mmc.factory.load.provider.LoadViewFactory;
import oms.mmc.helper.widget.ListContainer;
import oms.mmc.helper.widget.ListViewAdapter;

/**
 * 分页列表页面。子类给出布局（须含 id 为 base_list_refresh_layout 的下拉刷新控件和 id 为 base_list_view 的
 * RecyclerView）、分页数据源、viewType 到条目模板类的映射，以及加载视图和加载更多尾部的工厂。
 * <p>
 * 页面打开时显示加载视图并加载首页；下拉刷新重新加载首页；滑到底部且数据源还有更多时加载下一页。
 * 数据在后台线程加载，结果回到主线程显示。
 */
public abstract class BaseListFragment extends Fragment implements ListViewAdapter,
        SwipeRefreshLayout.OnRefreshListener {

    private static final ExecutorService LOADER = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private View rootView;
    private SwipeRefreshLayout pullRefreshLayout;
    private RecyclerView recyclerView;
    private PagedDataSource<BaseItemData> dataSource;
    private HashMap<Integer, Class> typeClasses;
    private LoadViewFactory.LoadView loadView;
    private LoadMoreFactory.LoadMoreView loadMoreView;
    private View headerView;
    private final ListAdapter adapter = new ListAdapter();
    private boolean loading;
    private boolean destroyed;

    public abstract RecyclerView.LayoutManager onGetListLayoutManager();

    public abstract View onLayoutView(LayoutInflater inflater, ViewGroup container);

    public abstract PagedDataSource<BaseItemData> onListDataSourceReady();

    public abstract HashMap<Integer, Class> onListTypeClassesReady();

    public abstract LoadMoreFactory onLoadMoreViewFactoryReady();

    public abstract LoadViewFactory onLoadViewFactoryReady();

    /**
     * 列表头部视图，返回 null 表示没有头部。
     */
    protected View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    /**
     * 布局创建前回调，可在这里准备数据源用到的对象。
     */
    public void onLayoutBefore() {
    }

    /**
     * 布局、列表和加载视图都准备好之后、首页加载之前回调。
     */
    public void onLayoutAfter() {
    }

    public View getPullRefreshLayout() {
        return pullRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PagedDataSource<BaseItemData> getListDataSource() {
        return dataSource;
    }

    public List<BaseItemData> getListData() {
        return adapter.items;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        destroyed = false;
        onLayoutBefore();
        rootView = onLayoutView(inflater, container);
        pullRefreshLayout = rootView.findViewById(R.id.base_list_refresh_layout);
        recyclerView = rootView.findViewById(R.id.base_list_view);
        recyclerView.setLayoutManager(onGetListLayoutManager());

        dataSource = onListDataSourceReady();
        typeClasses = onListTypeClassesReady();
        headerView = createHeaderView(inflater);

        recyclerView.setAdapter(adapter);
        loadMoreView = onLoadMoreViewFactoryReady().madeLoadMoreView();
        loadMoreView.init(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        }, true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setOnRefreshListener(this);
        }
        loadView = onLoadViewFactoryReady().madeLoadView();
        View loadTarget = pullRefreshLayout != null ? pullRefreshLayout : recyclerView;
        loadView.init(loadTarget, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.showLoading();
                loadFirstPage();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onLayoutAfter();
        loadView.showLoading();
        loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        destroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public ListContainer getListContainer() {
        return (ListContainer) recyclerView;
    }

    private void loadFirstPage() {
        if (loading) {
            if (pullRefreshLayout != null) {
                pullRefreshLayout.setRefreshing(false);
            }
            return;
        }
        loading = true;
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<BaseItemData> data = null;
                Exception error = null;
                try {
                    data = dataSource.refresh(false);
                } catch (Exception e) {
                    error = e;
                }
                final ArrayList<BaseItemData> result = data;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFirstPageLoaded(result, failure);
                    }
                });
            }
        });
    }

    private void onFirstPageLoaded(ArrayList<BaseItemData> data, Exception error) {
        loading = false;
        if (destroyed) {
            return;
        }
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setRefreshing(false);
        }
        if (error != null || data == null) {
            if (adapter.items.isEmpty()) {
                loadView.showError();
            } else {
                loadView.tipFail();
            }
            return;
        }
        adapter.items.clear();
        adapter.items.addAll(data);
        dataSource.getListData().clear();
        dataSource.getListData().addAll(data);
        adapter.notifyDataSetChanged();
        if (data.isEmpty()) {
            loadView.showEmpty();
        } else {
            loadView.restore();
        }
        updateFooter();
    }

    private void loadMore() {
        if (loading || !dataSource.hasMore() || adapter.items.isEmpty()) {
            return;
        }
        loading = true;
        loadMoreView.showLoading();
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<BaseItemData> data = null;
                Exception error = null;
                try {
                    data = dataSource.loadMore();
                } catch (Exception e) {
                    error = e;
                }
                final ArrayList<BaseItemData> result = data;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if (destroyed) {
                            return;
                        }
                        if (failure != null || result == null) {
                            loadMoreView.showError();
                            return;
                        }
                        int start = adapter.getItemCount() - 1;
                        adapter.items.addAll(result);
                        dataSource.getListData().addAll(result);
                        adapter.notifyItemRangeInserted(start, result.size());
                        updateFooter();
                    }
                });
            }
        });
    }

    private void updateFooter() {
        if (dataSource.hasMore()) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNoMore();
        }
    }

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * 头部（可无）+ 数据条目 + 加载更多尾部。
     */
    private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final ArrayList<BaseItemData> items = new ArrayList<>();

        private int headerCount() {
            return headerView == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return headerCount() + items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return items.get(position - headerCount()).getViewType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new Holder(headerView, null);
            }
            if (viewType == TYPE_FOOTER) {
                return new Holder(loadMoreView.getFooterView(), null);
            }
            Class clazz = typeClasses.get(viewType);
            if (clazz == null) {
                throw new IllegalStateException("no item template for view type " + viewType);
            }
            BaseItemTemplate template;
            try {
                template = (BaseItemTemplate) clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create item template " + clazz.getName(), e);
            }
            FragmentActivity activity = getActivity();
            View view = template.create(activity, LayoutInflater.from(parent.getContext()), parent);
            return new Holder(view, template);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseItemTemplate template = ((Holder) holder).template;
            if (template != null) {
                int index = position - headerCount();
                template.bind(items.get(index), index);
            }
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final BaseItemTemplate template;

        Holder(View itemView, BaseItemTemplate template) {
            super(itemView);
            this.template = template;
        }
    }
}
