/*
 * Bridges the app's MelteRioService interface to MelteRioSdk. init must run first to store a
 * context. initMelteRio then fills the shared SdkConfig with app, channel and device details and
 * registers MelteRioCallbackImpl, so the SDK's requests come back into the app. Each go* method
 * logs a click event labelled with its target page before opening that page. The teacher-rank
 * query reports its result through an observer bound to the caller's lifecycle. Login hands the
 * signed-in user's token to the SDK, and logout calls the SDK's logout.
 */
package oms.mmc.melterio

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.velviria.talvavan.login.msg.LoginManager2
import com.velviria.service.melterio.MelteRioService
import com.melterio.sdk.SdkConfig
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.RankResult
import com.melterio.sdk.code.viewModel.TeacherViewModel

import oms.mmc.app.eightcharacters.compent.BaZiPayFragment
import oms.mmc.app.eightcharacters.event.EventTracker
import oms.mmc.util.AppShareHelper
import oms.mmc.util.DeviceUtils

/**
 * description:听之服务实现类.
 */
class MelteRioServiceImpl: MelteRioService {

    /**
     * This is set only by init. While it is null, initMelteRio returns without doing anything.
     */
    private var appContext: Context? = null;

    override fun getMelteRioTeacher(lifecycleOwner: LifecycleOwner, callback: (RankResult?) -> Unit) {
        // A new view model is created on each call. The observer is registered before the request
        // with arguments week and 10 is sent, so the response reaches the callback while
        // lifecycleOwner allows delivery.
        var viewModel = TeacherViewModel()
        viewModel.getRankTeacherList().observe(lifecycleOwner,
            Observer { httpModel -> invokeIfSuccess(callback, httpModel) })
        viewModel.getRankList("week",10)
    }

    /**
     * The callback receives the data on success, which may itself be null, and null on failure.
     */
    private fun invokeIfSuccess(callback: (RankResult?) -> Unit,httpModel: HttpModel<RankResult>) {
        // A failed response reaches the callback as null, so a caller waiting on it goes on.
        if (httpModel.success()) {
            callback(httpModel.data);
        } else {
            callback(null)
        }
    }

    override fun goChat(activity: Activity, tid: String) {
        // Every go* method logs the same event key with a page label, adding tid where one is
        // given. The event is logged before the SDK call, so it is recorded even if opening the
        // page throws.
        EventTracker.onEvent("v445_melterio_click|V445_听芝_点击","聊天室,tid=$tid")
        MelteRioSdk.goChat(activity, tid);
    }

    override fun goMessageList(activity: Activity) {
        EventTracker.onEvent("v445_melterio_click|V445_听芝_点击","消息列表页");
        MelteRioSdk.goMessageList(activity);
    }

    override fun goOrderList(activity: Activity) {
        EventTracker.onEvent("v445_melterio_click|V445_听芝_点击","订单列表页");
        MelteRioSdk.goOrderList(activity);
    }

    override fun goSearchTeacherList(activity: Activity) {
        EventTracker.onEvent("v445_melterio_click|V445_听芝_点击","搜索老师列表页");
        MelteRioSdk.goSearchTeacherList(activity);
    }

    override fun goTeacherHome(activity: Activity, tid: String) {
        EventTracker.onEvent("v445_melterio_click|V445_听芝_点击","老师详情页,tid=$tid");
        MelteRioSdk.goTeacherHome(activity, tid);
    }

    override fun goTeacherList(activity: Activity) {
        EventTracker.onEvent("v445_melterio_click|V445_听芝_点击","老师列表页");
        MelteRioSdk.goTeacherList(activity);
    }

    override fun init(context: Context) {
        appContext = context
    }

    override fun initMelteRio(useTestUrl: Boolean) {

        // Without a stored context, initialization is skipped silently, so init must be called
        // before this method.
        appContext?: return

        val appKey = "YOUR_HTTP_NAME"
        val appSecret = "YOUR_HTTP_SECRET"
        val app = "YOUR_APP"
        val appId = BaZiPayFragment.PRODUCT_ID
        // The channel is the market id with the prefix bazipaipan_; for example, market id 2 gives
        // bazipaipan_2. The same id is looked up again below and sent alone as marketCode.
        val channel = "bazipaipan_" + getMarketId(appContext!!)
        val platform = "31"
        val deviceId = DeviceUtils.getUUID(appContext)
        val marketCode = getMarketId(appContext!!)
        // The shared config is filled before MelteRioSdk.init is called.
        SdkConfig.get().apply {
            this.app = app
            this.appIdV1 = appId
            this.channel = channel
            this.isTestUrl = useTestUrl
            this.httpName = appKey
            this.httpSecret = appSecret
            this.deviceId = deviceId
            this.marketCode = marketCode
            this.platform = platform
        }
        // A new callback instance is registered on every call.
        MelteRioSdk.init(appContext!!, MelteRioCallbackImpl())

    }


    /**
     * The market id is resolved in order: the MARKET_ID app property, then the MARKET_ID manifest
     * meta-data integer, then the default of 2.
     */
    private fun getMarketId(context: Context): String {
        var marketId = AppShareHelper.getAppProperties(context, "MARKET_ID")
        if (TextUtils.isEmpty(marketId)) {
            try {//读渠道
                // If metaData is null, the getInt call throws, and the catch falls through to the
                // default. If metaData exists but has no MARKET_ID, getInt returns 0, so the id
                // becomes 0 rather than 2.
                marketId = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
                ).metaData.getInt("MARKET_ID").toString()
            } catch (e: java.lang.Exception) {
            }

            // Only an empty result falls back to 2.
            if (TextUtils.isEmpty(marketId)) marketId = "2"
        }
        return marketId
    }

    override fun loginMelteRio(activity: FragmentActivity) {
       val  msgHandler = LoginManager2.getMsgHandler()

       // With no signed-in user, the SDK is not logged in and the call does nothing.
       if(msgHandler.isLogin) {
            //注入听之sdk用户信息
           MelteRioSdk.login(activity,msgHandler.token)
       }


    }

    override fun logoutMelteRio() {

        // This is called without checking the host app's login state.
        MelteRioSdk.logout()
    }

}
