/*
 * Fetches the modal popup configuration for a channel and a timing from the /cesuan-ad/modal
 * endpoint with OkGo and hands the parsed BCModel to a caller lambda. The flow mirrors
 * AdRepository: URL, optional token header, optional cache, then a GsonCallback that forwards
 * every outcome.
 */
package oms.mmc.repository.ad

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.GsonCallback
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.Response
import oms.mmc.repository.dto.model.BCModel
import java.util.concurrent.TimeUnit

object ModalRepository {
    /*
     * sandbox 	测试验证使用
     * prod     线上环境使用
     *
     * 接口: /cesuan-ad/modal
     * header: access-token
     * 参数:
     * channel: 渠道
     * timing:  modal弹窗的时机
     */

    private fun getBaseUrl(useSandbox: Boolean): String {
        return if (useSandbox) {
            oms.mmc.util.ServerConfig.getBaseUrl(oms.mmc.fast.base.util.ContextProvider.getInstance().context)
        } else {
            oms.mmc.util.ServerConfig.getBaseUrl(oms.mmc.fast.base.util.ContextProvider.getInstance().context)
        }
    }

    private fun buildModalUrl(useSandbox: Boolean): String {
        return getBaseUrl(useSandbox) + "/cesuan-ad/modal"
    }

    @JvmStatic
    fun getBCData(useSandbox: Boolean, channel: String, timing: String, accessToken: String?, useCache: Boolean = false, cacheMode: CacheMode = CacheMode.IF_NONE_CACHE_REQUEST, callback: (BCModel?) -> Unit) {
        // Only timing is checked: an empty timing skips the request and the callback never runs,
        // while an empty channel is still sent.
        if (timing.isEmpty()) {
            return
        }

        val request = OkGo.get<BCModel>(buildModalUrl(useSandbox))
            .params("channel", channel)
            .params("timing", timing)

        if (!accessToken.isNullOrEmpty()) {
            request.headers("access-token", accessToken)
        }

        if (useCache) {
            request.cacheMode(cacheMode)
            // Channel, timing and token each split the cache; with no token the key ends in
            // "accessToken=null".
            request.cacheKey(buildModalUrl(useSandbox) + "?channel=$channel,timing=$timing,accessToken=$accessToken")
            request.cacheTime(TimeUnit.HOURS.toMillis(2)) // 缓存时间为2小时
        }

        // Success, cache hit and error all call back with the body, which may be null; if both the
        // cache and network paths fire, the callback runs once for each.
        request.execute(object : GsonCallback<BCModel>() {
            override fun onSuccess(response: Response<BCModel>?) {
                callback.invoke(response?.body())
            }

            override fun onCacheSuccess(response: Response<BCModel>?) {
                callback.invoke(response?.body())
            }

            override fun onError(response: Response<BCModel>?) {
                super.onError(response)
                callback.invoke(response?.body())
            }
        })
    }
}
