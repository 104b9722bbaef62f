/*
 * Shows one banner image at a time from a list fetched through ModalRepository, and reports each
 * shown and clicked entry to the config's listener. loadBannerData stores the activity and
 * requests the data. Its callback stores the list, calls the onBannerDataLoaded hook and shows the
 * current entry. Each click advances to the next entry in a loop.
 */
package oms.mmc.bcview.banner

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import oms.mmc.bcview.config.BCConfig
import oms.mmc.fast.base.config.Config
import oms.mmc.fast.base.image.ImageManager
import oms.mmc.fast.base.resource.setOnClickDebouncing
import oms.mmc.repository.ad.ModalRepository
import oms.mmc.repository.dto.model.BCData

open class BCBannerView(
    context: Context, attrs: AttributeSet?,
) : AppCompatImageView(context, attrs) {

    /**
     * Set only by loadBannerData; until then nextBanner returns without showing or hiding
     * anything.
     */
    private var activity: Activity? = null
    private var bannerList: List<BCData>? = null
    private var index = 0

    /**
     * 下一页
     */
    private fun nextBanner(config: BCConfig, isNext: Boolean) {
        val mActivity = activity ?: return
        val mList = bannerList
        if (mList.isNullOrEmpty()) {
            this.visibility = GONE
            return
        }
        // Wraps to the start: with three entries and index 2, a click makes it 3, which resets to
        // 0. The reset also covers a reloaded list shorter than the kept index.
        if (isNext) index += 1
        if (index >= mList.size) index = 0
        mList.getOrNull(index)?.let { data ->
            config.listener?.onShow(data)
            ImageManager.instance.imageLoader?.loadImageOrGif(mActivity, data.img, this)
            setOnClickDebouncing {
                config.listener?.onClick(data)
                nextBanner(config, true)
            }
        }
    }

    override fun getResources(): Resources {
        Config.beforeGenerateLayoutParams?.onGenerateLayoutParams()
        return super.getResources()
    }

    protected open fun onBannerDataLoaded(bannerList: List<BCData>?) {}

    fun loadBannerData(activity: Activity?, config: BCConfig) {
        if (activity == null) return
        this.activity = activity
        ModalRepository.getBCData(
            BCConfig.IS_TEST,
            config.channel,
            config.timing,
            config.accessToken?.invoke(),
            config.isCache,
            config.cacheMode
        ) {
            this.bannerList = it?.data?.list
            onBannerDataLoaded(this.bannerList)
            nextBanner(config, false)
        }
    }

}
