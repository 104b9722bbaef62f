/*
 * Implements every PayInfoCallback method with an empty body, so a subclass overrides only the
 * events it needs.
 */
package com.talvavan.pay.callback;

import com.talvavan.pay.model.PayCallbackModel;

public class PayInfoSimpleAdapter implements PayInfoCallback {
    @Override
    public void onPayViewCreated(PayCallbackModel param) {

    }

    @Override
    public void onPayViewDestroy(PayCallbackModel param) {

    }

    @Override
    public void onPayBtnClick(PayCallbackModel param) {

    }

}
