/*
 * Callback for a payment view's lifecycle and its buy button, each event receiving a
 * PayCallbackModel. It extends Serializable, so an implementation can be placed in a Bundle or
 * Intent as a Serializable.
 */
package com.talvavan.pay.callback;

import com.talvavan.pay.model.PayCallbackModel;

import java.io.Serializable;

public interface PayInfoCallback extends Serializable {

    // 视图创建结束
    void onPayViewCreated(PayCallbackModel param);

    void onPayViewDestroy(PayCallbackModel param);

    // 购买按钮
    void onPayBtnClick(PayCallbackModel param);
}
