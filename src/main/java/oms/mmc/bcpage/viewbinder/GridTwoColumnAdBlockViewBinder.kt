/*
 * Shows an ad block's contents in a two-column grid. The decoration gets the "grid_vertical_type"
 * mode and the column count 2, which is the same count given to GridLayoutManager. It also gets
 * item.bottom and item.blockVerticalMargin, converted with dp.
 */
package oms.mmc.bcpage.viewbinder

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.resource.dp
import oms.mmc.fast.multitype.AdBlockItemDecoration
import oms.mmc.repository.dto.model.AdBlockModel

/**
 * 网格两排
 */
open class GridTwoColumnAdBlockViewBinder(activity: AppCompatActivity, config: BCPageConfig) : AdBlockRecyclerViewBinder(activity, config) {
    /**
     * A new decoration is built only the first time the view is bound.
     */
    override fun setupItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        return AdBlockItemDecoration(0, item.bottom.dp, "grid_vertical_type", 2,
            item.blockVerticalMargin.dp)
    }

    override fun setupLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mActivity, 2)
    }
}
