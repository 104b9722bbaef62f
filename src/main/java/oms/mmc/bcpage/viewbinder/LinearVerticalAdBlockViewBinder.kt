/*
 * Shows an ad block's contents in one vertical list. The decoration uses the
 * "linear_vertical_type" mode with item.bottom and item.blockVerticalMargin, converted with dp.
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
 * 线性垂直
 */
open class LinearVerticalAdBlockViewBinder(activity: AppCompatActivity, config: BCPageConfig) : AdBlockRecyclerViewBinder(activity, config) {
    override fun setupItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // This uses the same six-argument decoration form as the horizontal binder.
        return AdBlockItemDecoration(0, 0, 0, item.bottom.dp, "linear_vertical_type", item.blockVerticalMargin.dp)
    }

    override fun setupLayoutManager(): RecyclerView.LayoutManager {
        // With only a context, LinearLayoutManager lays out vertically and not reversed.
        return LinearLayoutManager(mActivity)
    }
}
