/*
 * Shows the ad-block page with id "42" as a single non-paging list, with the base page's top bar
 * hidden and a beige background. Clicks on a block, or on an item inside it, come through the
 * listener set in setupBCPageConfig. That listener hands the chosen model to openAdModule, which
 * wraps its content type and content in a CeSuanAdBean and passes it to FunctionJumpController to
 * open.
 */
package oms.mmc.app.eightcharacters.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import oms.mmc.app.eightcharacters.R
import oms.mmc.app.eightcharacters.entity.bean.CeSuanAdBean
import oms.mmc.app.eightcharacters.tools.FunctionJumpController
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.base.BaseBCPageFragment
import oms.mmc.fastlist.settings.FastListAdapter
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.repository.dto.model.AdClickModel

class CeSuanPageFragment : BaseBCPageFragment() {

    override fun configureList(config: FastListAdapter) {
        config.setLayoutId(R.layout.fragment_ce_suan)
        config.setEnableLoadMore(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the top bar the base page provides, so only the list shows.
        requireView().findViewById<TopBarView>(R.id.vTopBarView).visibility = View.GONE
        containerLayout()?.setBackgroundColor(Color.parseColor("#efede7"))
    }

    override fun setupBCPageConfig(): BCPageConfig {
        val config = BCPageConfig()
        config.pageId = "42"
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
     * Null or non-clickable models are ignored, and a missing type or content becomes an empty
     * string rather than null.
     */
    private fun openAdModule(model: AdClickModel?) {
        if (model != null && model.isEnableClick()) {
            val path = CeSuanAdBean(model.contentType ?: "", model.content ?: "")
            FunctionJumpController.instance.openModule(_mActivity, path)
        }
    }
}
