/*
 * Contract for a list host that supplies both the adapter and the layout manager its RecyclerView
 * should use.
 */
package oms.mmc.android.fast.framwork.widget.rv.base;

import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.android.fast.framwork.widget.recycler.adapter.RecyclerAdapterBase;

/**
 * list 可以实现该接口
 *
 */
public interface RecyclerListProvider extends RecyclerItemMarker {

    RecyclerAdapterBase getRecyclerViewAdapter();

    RecyclerView.LayoutManager onGetListLayoutManager();
}
