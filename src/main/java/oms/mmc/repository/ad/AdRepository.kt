/*
 * Fetches the ad blocks of one page from the /cesuan-ad/ad endpoint with OkGo and passes the
 * parsed AdDataModel to a caller lambda. The request URL joins the server base address and the
 * path. The token goes in a header when present, and caching is optional.
 */
package oms.mmc.repository.ad

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.GsonCallback
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.Response
import oms.mmc.repository.dto.model.AdDataModel
import java.util.concurrent.TimeUnit

object AdRepository {
    /*
     * sandbox 	测试验证使用
     * prod     线上环境使用
     *
     * 接口: /cesuan-ad/ad
     * header: access-token
     * 参数:
     * page_id: 页面 id
     */

    private fun getBaseUrl(useSandbox: Boolean): String {
        return if (useSandbox) {
            oms.mmc.util.ServerConfig.getBaseUrl(oms.mmc.fast.base.util.ContextProvider.getInstance().context)
        } else {
            oms.mmc.util.ServerConfig.getBaseUrl(oms.mmc.fast.base.util.ContextProvider.getInstance().context)
        }
    }

    private fun buildAdUrl(useSandbox: Boolean): String {
        return getBaseUrl(useSandbox) + "/cesuan-ad/ad"
    }

    @JvmStatic
    fun getBCData(useSandbox: Boolean, pageId: String, accessToken: String?, useCache: Boolean = false, cacheMode: CacheMode = CacheMode.IF_NONE_CACHE_REQUEST, callback: (AdDataModel?) -> Unit) {
        // An empty page id returns at once: no request is sent and the callback never runs, so
        // callers must not wait on it.
        if (pageId.isEmpty()) {
            return
        }

        val request = OkGo.get<AdDataModel>(buildAdUrl(useSandbox))
            .params("page_id", pageId)

        if (!accessToken.isNullOrEmpty()) {
            request.headers("access-token", accessToken)
        }

        if (useCache) {
            request.cacheMode(cacheMode)
            // The key includes the token, so each token gets its own cache entry; a null token
            // prints as "null", e.g. page 12 yields
            // ".../cesuan-ad/ad?page_id=12,access-token=null".
            request.cacheKey(buildAdUrl(useSandbox) + "?page_id=$pageId,access-token=$accessToken")
            request.cacheTime(TimeUnit.HOURS.toMillis(2)) // 缓存时间为2小时
        }

        request.execute(object : GsonCallback<AdDataModel>() {
            override fun onSuccess(response: Response<AdDataModel>?) {
                callback.invoke(response?.body())
            }

            override fun onCacheSuccess(response: Response<AdDataModel>?) {
                callback.invoke(response?.body())
            }

            override fun onError(response: Response<AdDataModel>?) {
                super.onError(response)
                callback.invoke(response?.body())
            }
        })
    }
}
