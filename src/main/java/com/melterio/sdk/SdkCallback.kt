package com.melterio.sdk

import android.app.Activity
import android.content.Context

/**
 * What the SDK asks of the host app: customer service, login, pay and event tracking.
 */
interface SdkCallback {
    fun gotoKefu(activity: Activity?)

    fun gotoLogin(activity: Activity?)

    /**
     * payData: the order number (out_trade_no) the SDK created.
     */
    fun gotoPay(activity: Activity?, payData: String?)

    fun onEventClick(context: Context?, eventName: String?, eventValue: String?)
}
