/*
 * Defines the result intent keys and status codes of the pay screen, plus the callbacks that
 * PayHelper.handlePayResult calls when decoding them.
 */
package com.talvavan.pay;

import com.talvavan.pay.model.PayOrderModel;

public interface PayResultCallback {
    String PAY_STATUS = "pay_status";
    String PAY_ORDER_DATA = "pay_order_data";
    int PAY_PAY = 1;
    int PAY_SUCC = 2;
    int PAY_FAIL = 3;
    int PAY_CANCEL = 4;

    void onPaySuccess(PayOrderModel payOrderModel);

    void onPayFail(PayOrderModel payOrderModel);

}
