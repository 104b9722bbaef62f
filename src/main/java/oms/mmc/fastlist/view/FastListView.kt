package oms.mmc.fastlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import oms.mmc.fast.multitype.MultiTypeAdapter
import oms.mmc.fastlist.R
import oms.mmc.fastlist.settings.FastListAdapter

/**
 * A list page: top bar, pull-to-refresh layout and a MultiType RecyclerView. [initView] applies a
 * [FastListAdapter]; [onRequest] asks its load listener for the first page, and the answer comes
 * back through [handleData] or [handleError].
 */
class FastListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val topBarView = TopBarView(context)
    val refreshLayout = SmartRefreshLayout(context)
    val recyclerView = RecyclerView(context)
    private val errorView = TextView(context)
    val adapter = MultiTypeAdapter()

    private var config: FastListAdapter? = null

    /** page asked for last; 1 is the first page */
    private var page = 1

    init {
        orientation = VERTICAL
        topBarView.id = R.id.vTopBarView
        addView(topBarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val content = FrameLayout(context)
        recyclerView.id = R.id.vFastListRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        refreshLayout.setRefreshContent(recyclerView)
        content.addView(refreshLayout, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        errorView.id = R.id.vFastListError
        errorView.setText(R.string.fast_list_load_error)
        errorView.gravity = Gravity.CENTER
        errorView.visibility = View.GONE
        errorView.setOnClickListener { onRequest() }
        content.addView(errorView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun initView(config: FastListAdapter) {
        this.config = config
        topBarView.visibility = if (config.isHideTopBar) View.GONE else View.VISIBLE
        refreshLayout.setRefreshHeader(config.refreshHeader)
        refreshLayout.setRefreshFooter(config.refreshFooter)
        refreshLayout.setEnableRefresh(config.isEnableRefresh)
        refreshLayout.setEnableLoadMore(config.isEnableLoadMore)
        recyclerView.overScrollMode = config.overScrollMode
        config.itemRegisterListener?.onItemRegister(adapter)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { request(1) }
        refreshLayout.setOnLoadMoreListener { request(page + 1) }
    }

    /** asks for the first page */
    fun onRequest() {
        request(1)
    }

    /** reloads from the first page */
    fun loadData() {
        request(1)
    }

    /** asks for the page after the last one */
    fun loadMore() {
        request(page + 1)
    }

    private fun request(index: Int) {
        page = index
        errorView.visibility = View.GONE
        config?.onLoadDataListener?.onLoadData(refreshLayout, index)
    }

    /**
     * Shows the items of the page asked for: the first page replaces the list, a later one is
     * appended. [interval] is the page size: fewer items mean there is no further page
     * (Int.MAX_VALUE: everything came in one answer).
     */
    fun handleData(data: List<Any>, interval: Int) {
        val list: MutableList<Any> = if (page <= 1) mutableListOf() else adapter.items.toMutableList()
        list.addAll(data)
        adapter.swapData(list)
        refreshLayout.finishRefresh()
        if (data.size < interval) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    /** ends the refresh; an empty list shows the error text, a tap on it asks again */
    fun handleError() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (page > 1) page -= 1
        if (adapter.items.isEmpty()) errorView.visibility = View.VISIBLE
    }

    /** replaces every item */
    fun notifyDataSetChanged(newItems: List<Any>) {
        adapter.swapData(newItems)
    }
}
