package com.velviria.talvavan.login.msg;

import android.content.Context;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

/**
 * The session handler under the name the account helpers, some login screens and the app's
 * ApiClient use. It keeps no state of its own: every call goes to LoginManager2.getMsgHandler(),
 * which holds the token, the user and the LoginDelegate.
 */
public final class LoginMsgHandler {

    private static final LoginMsgHandler INSTANCE = new LoginMsgHandler();

    private LoginMsgHandler() {
    }

    public static LoginMsgHandler getMsgHandler() {
        return INSTANCE;
    }

    private static LoginManager2 session() {
        return LoginManager2.getMsgHandler();
    }

    public LoginDelegate getMsgClick() {
        return session().getMsgClick();
    }

    public boolean isLogin() {
        return session().isLogin();
    }

    public String getToken() {
        return session().getToken();
    }

    public String getUserId() {
        return session().getUserId();
    }

    public String getPhone() {
        return session().getPhone();
    }

    public TalvavanUserInFo getUserInFo() {
        return session().getUserInFo();
    }

    public void saveTokenModel(Context context, String jsonStr, TokenModel model) {
        session().saveTokenModel(context, jsonStr, model);
    }

    public void saveUserInFo(Context context, String jsonStr, TalvavanUserInFo info) {
        session().saveUserInFo(context, jsonStr, info);
    }

    public void quit(Context context) {
        session().quit(context);
    }
}
