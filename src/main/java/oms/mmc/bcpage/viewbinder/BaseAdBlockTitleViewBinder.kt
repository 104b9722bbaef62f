/*
 * Binds the title row and the outer vertical margins of an ad block. Exactly one state is shown: a
 * text title with an optional "more" view, an image title, or no title. The state depends on
 * item.showTitle() and on whether item.img is empty. Both the "more" view and the image call
 * config.listener with -1 and null. Subclasses enable the "more" view by overriding
 * shouldShowMore.
 */
package oms.mmc.bcpage.viewbinder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.image.ImageManager
import oms.mmc.fast.base.resource.dp
import oms.mmc.fast.base.resource.setOnClickDebouncing
import oms.mmc.fast.multitype.MultiTypeBinder
import oms.mmc.fast.multitype.BaseViewHolder as MultiTypeHolder
import oms.mmc.repository.dto.model.AdBlockModel

/**
 * 只绑定广告位子标题和组件外边距
 */
abstract class BaseAdBlockTitleViewBinder(var mActivity: AppCompatActivity, var config: BCPageConfig) : MultiTypeBinder<AdBlockModel>() {
    /**
     * This is the same layout that AdBlockRecyclerViewBinder returns, so the title views and
     * vAdBlockRv live in one item layout.
     */
    override fun getLayoutId(): Int = R.layout.item_ad_block

    override fun onBindViewHolder(holder: MultiTypeHolder, item: AdBlockModel) {
        val vAdBlockL = holder.getView<FrameLayout>(R.id.vAdBlockL)
        val vAdBlockTitle = holder.getView<TextView>(R.id.vAdBlockTitle)
        val vAdBlockTitleMore = holder.getView<TextView>(R.id.vAdBlockTitleMore)
        val vAdBlockTitleImage = holder.getView<ImageView>(R.id.vAdBlockTitleImage)
        (vAdBlockL.layoutParams as? LinearLayout.LayoutParams)?.apply {
            topMargin = item.top.dp
            bottomMargin = item.titleMargin.dp
        }

        // Each branch sets the visibility of all three title views. A recycled holder may still
        // show a view from an earlier item.
        if (item.showTitle()) {
            // A null img and an empty img both take the text-title branch.
            if (TextUtils.isEmpty(item.img)) {
                vAdBlockTitle.visibility = View.VISIBLE
                vAdBlockTitle.text = item.title
                // The text title, the "more" view and the image all take the same item.width and
                // item.height, converted with dp.
                vAdBlockTitle.layoutParams?.apply {
                    width = item.width.dp // 标题宽度高度
                    height = item.height.dp
                }

                if (shouldShowMore()) {
                    vAdBlockTitleMore.visibility = View.VISIBLE
                    vAdBlockTitleMore.layoutParams?.apply {
                        width = item.width.dp
                        height = item.height.dp
                    }
                    // The listener is set again on every bind so that it captures the current
                    // item.
                    vAdBlockTitleMore.setOnClickDebouncing {
                        config.listener?.onClick(item, -1, null)
                    }
                } else {
                    vAdBlockTitleMore.visibility = View.GONE
                }
                vAdBlockTitleImage.visibility = View.GONE
            } else {
                vAdBlockTitle.visibility = View.GONE
                vAdBlockTitleMore.visibility = View.GONE
                vAdBlockTitleImage.visibility = View.VISIBLE
                vAdBlockTitleImage.layoutParams?.apply {
                    width = item.width.dp // 标题宽度高度
                    height = item.height.dp
                }
                vAdBlockTitleImage.setOnClickDebouncing {
                    config.listener?.onClick(item, -1, null)
                }
                // If imageLoader is null, nothing is loaded, but the image view stays visible.
                ImageManager.instance.imageLoader?.loadImageOrGif(mActivity, item.img, vAdBlockTitleImage)
            }
        } else {
            // With no title, the margins set above still apply.
            vAdBlockTitle.visibility = View.GONE
            vAdBlockTitleMore.visibility = View.GONE
            vAdBlockTitleImage.visibility = View.GONE
        }
    }

    /**
     * With the default false, the text title shows without the "more" view.
     */
    protected open fun shouldShowMore() = false
}
