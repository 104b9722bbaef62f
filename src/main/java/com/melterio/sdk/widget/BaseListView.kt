/*
 * Combines a status view, a pull-to-refresh layout and a RecyclerView with a multi-type adapter
 * into a paged list. Pulling down resets page to 1 and pulling up advances it; either way the
 * registered loader is then called with that page. The caller answers with setData, which replaces
 * or appends items, ends the refresh or load-more state, and switches between the empty and
 * content views.
 */
package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.melterio.sdk.R

class BaseListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var statusView: StatusView
    lateinit var refreshLayout: RefreshLayout
    lateinit var recyclerView: RecyclerView
    val adapter = MultiTypeAdapter()
    val items = ArrayList<Any>()
    /**
     * Must be set through loadData before the user refreshes or loads more, or the lateinit access
     * throws.
     */
    private lateinit var loadData: ((page: Int) -> Unit)
    var page = 1 //默认从1 开始

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_list_view, this, true)
        statusView = view.findViewById(R.id.statusView)
        refreshLayout = view.findViewById<View>(R.id.refreshLayout) as RefreshLayout
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setRefreshHeader(ClassicsHeader(context))
        refreshLayout.setRefreshFooter(ClassicsFooter(context))
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the call, so the loader gets the page to fetch, e.g. 2 after the
            // first page.
            page++
            loadData.invoke(page)
        }

        refreshLayout.setOnRefreshListener {
            page = 1
            loadData.invoke(page)
        }
    }

    fun loadData(callback: ((page: Int) -> Unit)) {
        loadData = callback
    }

    fun setData(data: List<Any>) {
        // Page 1 means a refresh or first load, so old items are dropped before the new ones go
        // in.
        if (page == 1) {
            items.clear()
            adapter.notifyDataSetChanged()
        }
        if (data.isNotEmpty()) {
            items.addAll(data)
            adapter.items = items
            adapter.notifyDataSetChanged()
            refreshLayout.finishLoadMore()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        refreshLayout.finishRefresh()
        // Empty is shown only when page 1 brought nothing.
        if (items.isEmpty() && page == 1) {
            statusView.showEmpty()
        } else {
            statusView.showContent()
        }
    }
}
