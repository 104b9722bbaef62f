/*
 * Base for feed ads whose destroy step does nothing; 10 is a close-type constant.
 */
package oms.mmc.adlib.feed

import oms.mmc.adlib.BaseAdInfo

abstract class BaseFeedAd : BaseAdInfo() {

    override fun onDestroy() {
    }

    companion object {
        const val FEED_AD_TYPE_CLOSE = 10
    }

}
