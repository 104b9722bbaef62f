/*
 * Banner adapter in which every slide is a full-size, center-cropped ImageView, rounded by the
 * configured radius on API 21 and above. onCreateHolder builds that view, and onBindView loads an
 * image or GIF from whatever getPath returns. Subclasses override getPath to pick the source from
 * an item.
 */
package oms.mmc.bcpage.adapter

import android.app.Activity
import android.os.Build
import android.view.ViewGroup
import android.widget.ImageView
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import oms.mmc.fast.base.image.ImageManager
import oms.mmc.fast.base.resource.getDp
import oms.mmc.fast.multitype.BaseViewHolder

open class BaseBannerAdapter<T> : BannerAdapter<T, BaseViewHolder> {
    private var radius = 8F

    constructor(list: List<T>?) : this(list, 8f)
    constructor(list: List<T>?, radius: Float) : super(list) {
        this.radius = radius
    }

    /**
     * A null list leaves the current slides untouched; otherwise all items are replaced and the
     * whole banner is redrawn.
     */
    fun updateData(list: MutableList<out T>?) {
        if (list != null) {
            this.mDatas.clear()
            this.mDatas.addAll(list)
            notifyDataSetChanged()
        }
    }

    protected open fun getPath(o: T?): Any? {
        return o
    }

    override fun onBindView(holder: BaseViewHolder?, data: T, position: Int, size: Int) {
        ImageManager.instance.imageLoader?.loadImageOrGif(holder?.context as? Activity, getPath(data), holder?.itemView as? ImageView)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        if (Build.VERSION.SDK_INT >= 21) {
            // The radius is treated as dp and converted here, so the default 8 becomes 8 dp.
            BannerUtils.setBannerRound(imageView, getDp(radius));
        }
        return BaseViewHolder(imageView)
    }
}
