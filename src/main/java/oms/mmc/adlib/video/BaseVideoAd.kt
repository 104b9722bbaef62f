package oms.mmc.adlib.video

import oms.mmc.adlib.BaseAdInfo

/**
 * <pre>
 * Desc   :  激励视频广告基类
 * </pre>
 */
abstract class BaseVideoAd : BaseAdInfo() {

    /**
     * 复写onDestroy方法，不做任何处理
     */
    override fun onDestroy() {
    }


}
