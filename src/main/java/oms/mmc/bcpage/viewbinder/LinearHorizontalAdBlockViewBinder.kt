/*
 * Shows an ad block's contents in one horizontal, non-reversed row. Unlike the vertical binders,
 * its decoration uses item.blockHorizontalMargin together with item.bottom, in the
 * "linear_horizontal_type" mode.
 */
package oms.mmc.bcpage.viewbinder

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.resource.dp
import oms.mmc.fast.multitype.AdBlockItemDecoration
import oms.mmc.repository.dto.model.AdBlockModel

/**
 * 线性水平
 */
open class LinearHorizontalAdBlockViewBinder(activity: AppCompatActivity, config: BCPageConfig) : AdBlockRecyclerViewBinder(activity, config) {
    override fun setupItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // This six-argument form differs from the five-argument form the grid binders use.
        return AdBlockItemDecoration(0, 0, 0, item.bottom.dp, "linear_horizontal_type", item.blockHorizontalMargin.dp)
    }

    override fun setupLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
    }

    /**
     * This replaces the default -1, so each content binder can tell horizontal blocks apart.
     */
    override fun getSpanCount(): Int {
        return -2
    }
}
