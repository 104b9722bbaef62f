package oms.mmc.fastlist.viewmodel

import com.scwang.smart.refresh.layout.api.RefreshLayout
import oms.mmc.fast.vm.BaseViewModel

/**
 * View model behind a FastListView: the list asks for a page through [onLoadData], the model
 * answers with [handleData] or [handleError]; the screen wires these to the list by the callbacks.
 */
open class FastListViewModel : BaseViewModel() {

    private var loadDataCallback: (() -> Unit)? = null
    private var loadMoreCallback: (() -> Unit)? = null
    private var handleDataCallback: ((List<Any>, Int) -> Unit)? = null
    private var handleErrorCallback: (() -> Unit)? = null
    private var notifyDataSetChangedCallback: ((List<Any>) -> Unit)? = null

    fun setLoadDataCallback(callback: () -> Unit) {
        loadDataCallback = callback
    }

    fun setLoadMoreCallback(callback: () -> Unit) {
        loadMoreCallback = callback
    }

    fun setHandleDataCallback(callback: (List<Any>, Int) -> Unit) {
        handleDataCallback = callback
    }

    fun setHandleErrorCallback(callback: () -> Unit) {
        handleErrorCallback = callback
    }

    fun setNotifyDataSetChangedCallback(callback: (List<Any>) -> Unit) {
        notifyDataSetChangedCallback = callback
    }

    /**
     * Loads page [index] (1 = first page); subclasses fetch it and hand it to [handleData].
     */
    open fun onLoadData(recyclerView: RefreshLayout, index: Int) = Unit

    /** reloads the list from its first page */
    fun loadData() {
        loadDataCallback?.invoke()
    }

    /** asks the list for its next page */
    fun loadMore() {
        loadMoreCallback?.invoke()
    }

    /**
     * Hands the items of [page] to the list; Int.MAX_VALUE marks the last page.
     */
    fun handleData(data: List<Any>, page: Int) {
        handleDataCallback?.invoke(data, page)
    }

    fun handleError() {
        handleErrorCallback?.invoke()
    }

    /** replaces every item of the list */
    fun notifyDataSetChanged(items: List<Any>) {
        notifyDataSetChangedCallback?.invoke(items)
    }
}
