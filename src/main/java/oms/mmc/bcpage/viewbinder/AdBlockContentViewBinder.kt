/*
 * Binds one ad content item into a cell. The cell is set to a width the caller supplies, and the
 * image is sized from the item's width and height in dp. The binder loads the image or GIF, and
 * shows the title only when showTitle is true. Debounced image taps go to the config listener with
 * the enclosing block, the holder's position and the item.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.image.ImageManager
import oms.mmc.fast.base.resource.getDp
import oms.mmc.fast.base.resource.setOnClickDebouncing
import oms.mmc.fast.multitype.MultiTypeBinder as ItemViewBinder
import oms.mmc.fast.multitype.BaseViewHolder as ItemViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * content: 图片展示
 */
open class AdBlockContentViewBinder(
    var mActivity: Activity,
    var config : BCPageConfig,
    var adBlockModel: AdBlockModel,
    var layoutParamsSize: Int
) : ItemViewBinder<AdContentModel>() {
    override fun getLayoutId(): Int {
        return R.layout.item_ad_block_content
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: AdContentModel) {
        val vAdBlockContentL = holder.getView<LinearLayout>(R.id.vAdBlockContentL)
        val vAdBlockContentImage = holder.getView<ImageView>(R.id.vAdBlockContentImage)
        val vAdBlockContentText = holder.getView<TextView>(R.id.vAdBlockContentText)

        //修正位置
        vAdBlockContentL?.layoutParams?.width = layoutParamsSize

        //设置宽高
        vAdBlockContentImage.layoutParams?.width = getDp(item.width)
        vAdBlockContentImage.layoutParams?.height = getDp(item.height)

        //图片
        ImageManager.instance.imageLoader?.loadImageOrGif(mActivity, item.img, vAdBlockContentImage)

        //监听点击
        vAdBlockContentImage.setOnClickDebouncing {
            // layoutPosition is read when the tap happens, so it is the row's current position,
            // not the one at bind time.
            config.listener?.onClick(adBlockModel,holder.layoutPosition, item)
        }

        if (item.showTitle()) {
            vAdBlockContentText.visibility = View.VISIBLE
            vAdBlockContentText.text = item.title
        } else {
            vAdBlockContentText.visibility = View.GONE
        }
    }
}
