/*
 * Shows the ad-block page with id "41" as a non-paging list on a light gray background, backed by
 * HomeCesuanTabViewModel instead of the base view model. createViewModel gives that view model the
 * activity and the config from setupBCPageConfig. Block or item clicks then flow through
 * openAdModule into FunctionJumpController as a CeSuanAdBean.
 */
package oms.mmc.app.eightcharacters.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import oms.mmc.app.eightcharacters.R
import oms.mmc.app.eightcharacters.entity.bean.CeSuanAdBean
import oms.mmc.app.eightcharacters.tools.FunctionJumpController
import oms.mmc.app.eightcharacters.viewmodel.HomeCesuanTabViewModel
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.base.BaseBCPageFragment
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fastlist.settings.FastListAdapter
import oms.mmc.repository.dto.model.AdClickModel

class HomeCeSuanFragment : BaseBCPageFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        containerLayout()?.setBackgroundColor(Color.parseColor("#f7f7f7"))
    }

    override fun configureList(config: FastListAdapter) {
        config.setLayoutId(R.layout.fragment_ce_suan)
        config.setEnableLoadMore(false)
    }

    override fun createViewModel(): BaseBCPageViewModel {
        // The viewModels delegate scopes the view model to this fragment, so repeat calls return
        // the same instance and overwrite its activity and config.
        val viewModelTab by viewModels<HomeCesuanTabViewModel>()
        viewModelTab.setActivity(activity)
        // The config is built fresh here, so its click listener calls this fragment's
        // openAdModule.
        viewModelTab.config = setupBCPageConfig()
        return viewModelTab
    }

    override fun setupBCPageConfig(): BCPageConfig {
        val config = BCPageConfig()
        config.pageId = "41"
        config.listener = oms.mmc.bcpage.listener.AdBlockClickListener { block, index, content ->
            // index -1 means the block itself was clicked
            if (index == -1) {
                openAdModule(block)
            } else {
                openAdModule(content)
            }
        }
        return config
    }

    /**
     * Ignores null or non-clickable models, and passes a null type or content on as an empty
     * string.
     */
    private fun openAdModule(model: AdClickModel?) {
        if (model != null && model.isEnableClick()) {
            val path = CeSuanAdBean(model.contentType ?: "", model.content ?: "")
            FunctionJumpController.instance.openModule(_mActivity, path)
        }
    }
}
