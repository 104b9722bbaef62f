/*
 * Base activity that shows a paged list from a fixed layout and feeds it from a view model that
 * each subclass supplies. onCreate inflates the layout and calls setupViews, which builds a
 * FastListAdapter config and gives it to the FastListView. setupViews then routes the view model's
 * load, load-more, data, error and refresh callbacks to that view. requestFirstPage runs only
 * after this wiring. onDestroy detaches the config's refresh header and footer views from their
 * parents.
 */
package oms.mmc.fastlist.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fast.multitype.MultiTypeAdapter as RAdapter
import oms.mmc.fastlist.R
import oms.mmc.fastlist.listener.ItemRegisterListener
import oms.mmc.fastlist.settings.FastListAdapter
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fastlist.viewmodel.FastListViewModel

abstract class BaseFastListActivity : SupportActivity() {

    /**
     * Stays null until setupViews runs, and onDestroy skips its cleanup while it is null.
     */
    private var config: FastListAdapter? = null
    protected var listView: FastListView? = null
        private set

    /**
     * 重写FastListView的初始化
     */
    protected open fun setupViews() {
        val viewModel = bindViewModel()
        // The defaults are set first and configureAdapter runs last on the same object, so a
        // subclass can override load-more or the listeners.
        config = FastListAdapter(this).apply {
            setItemRegisterListener(object : ItemRegisterListener {
                override fun onItemRegister(adapter: RAdapter) {
                    this@BaseFastListActivity.onItemRegister(adapter)
                }
            })
            isEnableLoadMore = true
            // Each page request is passed to the view model together with the refresh layout that
            // triggered it.
            setOnLoadDataListener { refreshLayout, page ->
                viewModel.onLoadData(refreshLayout, page)
            }
        }.apply { configureAdapter(this) }
        listView = findViewById<FastListView?>(R.id.vFastListView)
        // If the layout lacks vFastListView, the view model never gets callbacks and
        // requestFirstPage does nothing.
        if (listView == null) return
        listView?.initView(config!!)
        viewModel.apply {
            setLoadDataCallback {
                listView?.loadData()
            }
            setLoadMoreCallback {
                listView?.loadMore()
            }
            setHandleDataCallback { data, page ->
                listView?.handleData(data, page)
            }
            setHandleErrorCallback {
                listView?.handleError()
            }
            setNotifyDataSetChangedCallback { items ->
                listView?.notifyDataSetChanged(items)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            LayoutInflater.from(this).inflate(
                R.layout.fast_list_layout,
                null, false
            )
        )

        this.setupViews()
        this.requestFirstPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (config == null) return
        config!!.refreshHeader.view.removeFromParent()
        config!!.refreshFooter.view.removeFromParent()
    }

    /**
     * 绑定配置好的[FastListViewModel]
     * 这个方法不能为空！
     */
    abstract fun bindViewModel(): FastListViewModel

    abstract fun onItemRegister(adapter: RAdapter)

    /**
     * 配置Adapter属性
     */
    protected open fun configureAdapter(config: FastListAdapter) {

    }

    private fun View.removeFromParent() {
        val tempParent = parent
        // Only a ViewGroup parent can remove a child, so other parents and a null parent leave the
        // view untouched.
        if (tempParent is ViewGroup) {
            tempParent.removeView(this)
        }
    }

    /**
     * 请求第一页数据，通过FastListView
     */
    protected open fun requestFirstPage() {
        listView?.onRequest()
    }
}
