/*
 * Forwards each request the SDK makes back into the host app: opening customer service, starting
 * login, starting payment, and event tracking. Every method is stateless and reads login state
 * from LoginManager2's message handler at the moment of the call.
 */
package oms.mmc.melterio

import android.app.Activity
import android.content.Context

import com.talvavan.pay.model.PayParams

import com.velviria.talvavan.login.msg.LoginManager2
import com.melterio.sdk.SdkCallback
import f.d.config.AppInitializer
import support.qiyu.QiYuLauncher
import oms.mmc.app.eightcharacters.event.EventTracker

/**
 * description:听之回调callback impl.
 */
class MelteRioCallbackImpl:SdkCallback {
    override fun gotoKefu(activity: Activity?) {
        QiYuLauncher.goQiYu(activity,LoginManager2.getMsgHandler().userInFo)
    }

    override fun gotoLogin(activity: Activity?) {
        // Login starts only when no user is signed in, so a repeated request while logged in does
        // nothing.
        if (!LoginManager2.getMsgHandler().isLogin) {
            LoginManager2.getMsgHandler().msgClick.goLogin(activity);
        }
    }

    override fun gotoPay(activity: Activity?, payData: String?) {
        // The SDK's payment payload is passed on unchanged, together with the host's V3 app id.
        val params = PayParams.genPayParams(AppInitializer.getInstance().appConfig.appId_V3, payData)
        PayParams.startPay(activity, params)
    }

    /**
     *  eventName 事件名称
     *  eventValue 事件参数
     */
    override fun onEventClick( context: Context?,eventName: String?,eventValue: String?) {
        // A null event name drops the event. A null value is still joined into the string, so it
        // is recorded as, for example, name|null.
        eventName?.let {
            EventTracker.onEvent("$eventName|$eventValue")
        }
    }

}
