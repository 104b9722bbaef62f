/*
 * Fragment version of the same list page, with a white list background and load-more off.
 * bindViewModel builds a fragment-scoped BaseBCPageViewModel carrying the subclass's BCPageConfig
 * and stores it. onItemRegister forwards to that stored view model, so registration does nothing
 * until bindViewModel has run.
 */
package oms.mmc.bcpage.base

import android.view.View
import androidx.fragment.app.viewModels
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.base.resource.getColor
import oms.mmc.fast.multitype.MultiTypeAdapter
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fastlist.settings.FastListAdapter

/**
 * content: 基页面
 */
abstract class BaseBCPageFragment : BaseFastListFragment() {

    override fun setupView(root: View) {
        super.setupView(root)
        listView?.setBackgroundColor(getColor(android.R.color.white))
    }

    override fun configureList(config: FastListAdapter) {
        config.setEnableLoadMore(false)
    }

    override fun onItemRegister(adapter: MultiTypeAdapter) {
        // _mActivity, not the fragment itself, is passed as the host the binders are given.
        viewModel?.onItemRegister(_mActivity, adapter)
    }

    override fun bindViewModel(): BaseBCPageViewModel {
        viewModel = createViewModel()
        return viewModel!!
    }

    /**
     * 创建ViewModel
     * @return BaseBCPageViewModel
     */
    protected open fun createViewModel(): BaseBCPageViewModel {
        // The fragment viewModels delegate scopes the view model to this fragment, and it is read
        // right away so config is in place before it is returned.
        val pageViewModel by viewModels<BaseBCPageViewModel>()
        pageViewModel.config = setupBCPageConfig()
        return pageViewModel
    }

    abstract fun setupBCPageConfig(): BCPageConfig

    /**
     * viewModel
     */
    protected open var viewModel : BaseBCPageViewModel? = null
}
