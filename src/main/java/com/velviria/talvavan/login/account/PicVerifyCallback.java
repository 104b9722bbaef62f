/*
 * Receives the uuid from LoginManager2.getUuid and requests the captcha image for it. It keeps the
 * manager, Context, caller callback and tip helper in fields that PicVerifyResponseCallback reads
 * back through its parent reference.
 */
package com.velviria.talvavan.login.account;

import android.content.Context;

import com.velviria.base.http.SimpleHttpCallback;
import com.velviria.talvavan.login.base.TipUtil;
import com.velviria.talvavan.login.http.LoginApi;

class PicVerifyCallback extends SimpleHttpCallback<String> {
    final LoginManager2 manager;
    final Context context;
    final LoginManager2.VerifyCodeCallback callback;
    final TipUtil tipUtil;

    PicVerifyCallback(LoginManager2 manager, Context context, LoginManager2.VerifyCodeCallback callback, TipUtil tipUtil) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.tipUtil = tipUtil;
    }

    @Override
    public void onSuccess(final String uuid) {
        if (LoginManager2.isFinishing(context)) {
            return;
        }
        // The dialog is shown again because getUuid dismissed it before calling this method; the
        // image request keeps it visible until it finishes.
        manager.showDialog(context);
        LoginApi.reqPicVerifyCode(context, uuid, new PicVerifyResponseCallback(this, uuid));
    }

}
