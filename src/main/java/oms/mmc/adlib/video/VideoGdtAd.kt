/*
 * Rewarded-video adapter that reports type 22. Its requestAd only throws NullPointerException when
 * the code id is empty and starts no load.
 */
package oms.mmc.adlib.video

import android.content.Context
import android.text.TextUtils
import oms.mmc.adlib.AdManager

/**
 * <pre>
 * Desc   :  激励视频-广点通适配
 * </pre>
 */
class VideoGdtAd(private val mContext: Context, private val mCodeId: String, private val orientation: Int) : BaseVideoAd() {

    private val mAppId: String = AdManager.getInstance().gdtAppId

    override fun requestAd() {
        if (TextUtils.isEmpty(mCodeId)) {
            throw NullPointerException("广点通广告id为空")
        }
    }

    override val currentType: Int
        get() = 22
}
