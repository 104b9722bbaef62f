/*
 * Turns a pay page's activity result into a success or failure callback.
 */
package com.melterio.sdk.ui2

import android.app.Activity
import android.content.Intent

/**
 * 统一处理支付结果。
 */
object PayResultHandler {

    /**
     * 支付结果回调。
     */
    interface PayResultCallback {
        fun onSuccess(orderData: String?)

        fun onFail()
    }

    /**
     * 解析支付页返回的 Intent。
     */
    fun handlePayResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: PayResultCallback?
    ) {
        // Only request code 567 with RESULT_OK and non-null data is handled. Anything else returns
        // without calling the callback.
        if (requestCode != 567 || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // A missing pay_status reads as 0 and so counts as failure. orderData may be null even on
        // success.
        val payStatus = data.getIntExtra("pay_status", 0)
        val orderData = data.getStringExtra("pay_order_data")
        if (payStatus == 2) {
            callback?.onSuccess(orderData)
        } else {
            callback?.onFail()
        }
    }
}
