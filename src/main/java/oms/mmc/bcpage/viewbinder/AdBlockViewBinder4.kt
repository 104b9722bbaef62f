/*
 * Binds an ad block shown as a banner carousel. It sets the block's top and bottom margins, then
 * shows either a text title or a clickable title image, or neither. It sizes the banner, gives the
 * block's ad list to a new banner adapter and starts the banner. Every size is a dp value from the
 * item converted through getDp, and the title and the banner both use item.width and item.height.
 * Banner taps send the tapped content and its position to the config listener.
 */
package oms.mmc.bcpage.viewbinder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.youth.banner.Banner
import oms.mmc.bcpage.R
import oms.mmc.bcpage.adapter.AdContentBannerAdapter
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.image.ImageManager
import oms.mmc.fast.base.resource.getDp
import oms.mmc.fast.base.resource.setOnClickDebouncing
import oms.mmc.fast.multitype.MultiTypeBinder as ItemViewBinder
import oms.mmc.fast.multitype.BaseViewHolder as ItemViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * content: 轮播
 */
open class AdBlockViewBinder4(
    private val mActivity: AppCompatActivity,
    var config : BCPageConfig
) : ItemViewBinder<AdBlockModel>() {

    override fun getLayoutId(): Int {
        return R.layout.item_ad_block_banner
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: AdBlockModel) {
        val vAdBlockL = holder.getView<FrameLayout>(R.id.vAdBlockL)
        val vAdBlockTitle = holder.getView<TextView>(R.id.vAdBlockTitle)
        val vAdBlockTitleImage = holder.getView<ImageView>(R.id.vAdBlockTitleImage)
        val vAdBlockBanner = holder.getView<Banner<AdContentModel, AdContentBannerAdapter>>(R.id.vAdBanner)

        //整体位置
        if (vAdBlockL.layoutParams != null && vAdBlockL.layoutParams is LinearLayout.LayoutParams) {
            (vAdBlockL.layoutParams as LinearLayout.LayoutParams).topMargin = getDp(item.top)
            (vAdBlockL.layoutParams as LinearLayout.LayoutParams).bottomMargin = getDp(item.titleMargin)
        }

        //标题展示
        if (item.showTitle()) {
            // A null or empty img selects the text title; otherwise the image title is shown and
            // the text is hidden.
            if (TextUtils.isEmpty(item.img)) {
                vAdBlockTitle.visibility = View.VISIBLE
                vAdBlockTitle.text = item.title
                vAdBlockTitle.layoutParams?.width = getDp(item.width)
                vAdBlockTitle.layoutParams?.height = getDp(item.height)
                vAdBlockTitleImage.visibility = View.GONE
            } else {
                vAdBlockTitle.visibility = View.GONE
                vAdBlockTitleImage.visibility = View.VISIBLE
                vAdBlockTitleImage.layoutParams?.width = getDp(item.width)
                vAdBlockTitleImage.layoutParams?.height = getDp(item.height)
                vAdBlockTitleImage.setOnClickDebouncing {
                    // -1 and null mark a tap on the title image, not on a banner entry.
                    config.listener?.onClick(item,-1, null)
                }
                ImageManager.instance.imageLoader?.loadImageOrGif(mActivity, item.img, vAdBlockTitleImage)
            }
        } else {
            vAdBlockTitle.visibility = View.GONE
            vAdBlockTitleImage.visibility = View.GONE
        }

        //轮播位大小
        vAdBlockBanner.layoutParams?.width = getDp(item.width)
        vAdBlockBanner.layoutParams?.height = getDp(item.height)

        // The bottom margin is set only when the banner's parent uses LinearLayout params; other
        // parents keep their existing margins.
        if (vAdBlockBanner.layoutParams is LinearLayout.LayoutParams) {
            (vAdBlockBanner.layoutParams as LinearLayout.LayoutParams).bottomMargin = getDp(item.bottom)
        }

        //轮播位
        vAdBlockBanner.addBannerLifecycleObserver(mActivity)
        // Each bind builds a new adapter over a copy of adList; a null adList gives the adapter
        // null.
        val contentBannerAdapter = AdContentBannerAdapter(item.adList?.toMutableList())
        vAdBlockBanner.setAdapter(contentBannerAdapter)
        // data is the tapped AdContentModel and position is its index in the banner's list.
        vAdBlockBanner.setOnBannerListener { data, position ->
            config.listener?.onClick(item,position, data)
        }
        // The banner starts only after the adapter and the tap listener are set.
        vAdBlockBanner.start()
    }
}
