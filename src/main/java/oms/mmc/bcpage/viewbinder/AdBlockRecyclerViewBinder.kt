/*
 * Binds one ad block as a nested list. The parent binder sets the title and the top and bottom
 * margins, then this class sets the side margins, the item decoration, the layout manager and a
 * new adapter filled with the block's ad contents. Subclasses choose the decoration, the layout
 * manager and the span count.
 */
package oms.mmc.bcpage.viewbinder

import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.resource.dp
import oms.mmc.fast.multitype.MultiTypeAdapter
import oms.mmc.fast.multitype.BaseViewHolder as MultiTypeHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * 组件
 */
abstract class AdBlockRecyclerViewBinder(activity: AppCompatActivity, config: BCPageConfig) : BaseAdBlockTitleViewBinder(activity, config) {
    override fun getLayoutId(): Int = R.layout.item_ad_block

    /**
     * This is called only while the RecyclerView has no decoration, so the decoration built for
     * the first item bound to this view is the one that stays.
     */
    abstract fun setupItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration
    abstract fun setupLayoutManager(): RecyclerView.LayoutManager

    /**
     * Passed to every AdBlockContentViewBinder. Subclasses override it to pass a different value.
     */
    protected open fun getSpanCount(): Int = -1

    override fun onBindViewHolder(holder: MultiTypeHolder, item: AdBlockModel) {
        // The parent binds the title and the top and bottom margins before the list is set up.
        super.onBindViewHolder(holder, item)

        val vAdBlockRv = holder.getView<RecyclerView>(R.id.vAdBlockRv)
        (vAdBlockRv.layoutParams as? LinearLayout.LayoutParams)?.apply {
            leftMargin = item.left.dp
            rightMargin = item.right.dp
        }

        // A recycled holder already has a decoration, so this check stops a second decoration from
        // being stacked on the same view.
        if (vAdBlockRv.itemDecorationCount == 0) {
            vAdBlockRv.addItemDecoration(setupItemDecoration(item))
        }
        // A new layout manager and adapter are made on every bind, so nothing from the previous
        // item carries over.
        vAdBlockRv.layoutManager = setupLayoutManager()
        val adapter = MultiTypeAdapter()
        registerContentBinder(adapter, item)
        vAdBlockRv.adapter = adapter
        // When adList is null, the new adapter stays empty.
        item.adList?.apply {
            adapter.swapData(this)
        }
    }

    /**
     * Subclasses can override this to register other binders. The default binder gets the current
     * item and getSpanCount().
     */
    protected open fun registerContentBinder(adapter: MultiTypeAdapter, item: AdBlockModel) {
        adapter.register(AdContentModel::class.java, AdBlockContentViewBinder(mActivity, config, item, getSpanCount()))
    }
}
