package oms.mmc.fastlist.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.multitype.MultiTypeAdapter
import oms.mmc.fastlist.R
import oms.mmc.fastlist.settings.FastListAdapter
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fastlist.viewmodel.FastListViewModel

/**
 * Fragment form of [BaseFastListActivity]: its layout (FastListAdapter.layoutId, fast_list_layout
 * unless configureList sets another) holds a FastListView with the id vFastListView, wired to the
 * view model of [bindViewModel]; the first page is asked for once the view is created.
 */
abstract class BaseFastListFragment : SupportFragment() {

    private var config: FastListAdapter? = null
    protected var listView: FastListView? = null
        private set
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val listConfig = FastListAdapter(requireContext()).apply {
            setItemRegisterListener { adapter -> this@BaseFastListFragment.onItemRegister(adapter) }
            isEnableLoadMore = true
        }
        configureList(listConfig)
        config = listConfig
        val root = inflater.inflate(listConfig.layoutId, container, false)
        rootView = root
        setupView(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestFirstPage()
    }

    /**
     * Finds the list in [root] and wires it to the view model; without a vFastListView the page
     * stays empty.
     */
    protected open fun setupView(root: View) {
        val listConfig = config ?: return
        val viewModel = bindViewModel()
        listConfig.setOnLoadDataListener { refreshLayout, page ->
            viewModel.onLoadData(refreshLayout, page)
        }
        listView = root.findViewById(R.id.vFastListView)
        val list = listView ?: return
        list.initView(listConfig)
        viewModel.apply {
            setLoadDataCallback { listView?.loadData() }
            setLoadMoreCallback { listView?.loadMore() }
            setHandleDataCallback { data, page -> listView?.handleData(data, page) }
            setHandleErrorCallback { listView?.handleError() }
            setNotifyDataSetChangedCallback { items -> listView?.notifyDataSetChanged(items) }
        }
    }

    /** the root view of the page's layout */
    protected fun containerLayout(): View? = rootView

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
        rootView = null
    }

    /** 绑定配置好的[FastListViewModel] */
    abstract fun bindViewModel(): FastListViewModel

    abstract fun onItemRegister(adapter: MultiTypeAdapter)

    /** 配置列表属性 */
    protected open fun configureList(config: FastListAdapter) {
    }

    /** 请求第一页数据 */
    protected open fun requestFirstPage() {
        listView?.onRequest()
    }
}
