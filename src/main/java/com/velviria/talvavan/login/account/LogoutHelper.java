package com.velviria.talvavan.login.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velviria.talvavan.login.http.LoginApi;
import com.velviria.talvavan.login.msg.LoginManager2;

/**
 * The outward part of a logout, run by the session handler before it clears its own state:
 * tells the app's login receivers (the "mmc.talvavan.login.action" broadcast, type 2 = logout,
 * for this package), counts the logout and tells the server. Does nothing when no token is saved.
 * Kept apart from the account screens so the session handler needs none of them.
 */
public class LogoutHelper {

    public static void logout(Context context) {
        String token = LoginManager2.getMsgHandler().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", context.getPackageName());
        intent.putExtra("talvavan_login_type", 2);
        context.sendBroadcast(intent);

        LoginStatistics.collectLogout();
        LoginApi.reqLogout(context, token);
    }
}
