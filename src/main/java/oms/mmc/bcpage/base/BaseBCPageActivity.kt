/*
 * Sets up a list screen on the fast-list activity with a white list background and load-more
 * turned off. Item binders are registered by a BaseBCPageViewModel that carries the subclass's
 * BCPageConfig. bindViewModel creates that view model and stores it, and onItemRegister forwards
 * to the stored instance, so registration does nothing while viewModel is still null.
 */
package oms.mmc.bcpage.base

import androidx.activity.viewModels
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.multitype.MultiTypeAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.settings.FastListAdapter

/**
 * content: 基页面
 */
abstract class BaseBCPageActivity : BaseFastListActivity() {

    override fun setupViews() {
        super.setupViews()
        listView?.setBackgroundColor(oms.mmc.fast.base.resource.getColor(android.R.color.white))
    }

    override fun onItemRegister(adapter: MultiTypeAdapter) {
        viewModel?.onItemRegister(this, adapter)
    }

    override fun configureAdapter(config: FastListAdapter) {
        config.setEnableLoadMore(false)
    }

    override fun bindViewModel(): BaseBCPageViewModel {
        // The view model is kept in the field so onItemRegister reaches this same instance.
        viewModel = createViewModel()
        return viewModel!!
    }

    /**
     * 创建ViewModel
     * @return BaseBCPageViewModel
     */
    protected open fun createViewModel(): BaseBCPageViewModel {
        // The delegate is read on the next line, so the view model is fetched at this point, and
        // config is set again on each call.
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
