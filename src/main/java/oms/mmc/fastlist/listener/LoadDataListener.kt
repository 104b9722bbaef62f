package oms.mmc.fastlist.listener

import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Asked to load the given page, with the refresh layout that started it.
 */
fun interface LoadDataListener {
    fun onLoadData(refreshLayout: RefreshLayout, page: Int)
}
