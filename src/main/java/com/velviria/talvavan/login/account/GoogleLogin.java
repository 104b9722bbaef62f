/*
 * Signs in with Google and builds a ThirdUserInFo for a LoginCallback. init creates the sign-in
 * client asking for an ID token for the configured server client id and for the email; until then
 * signIn and signOut return immediately. A last signed-in account that already holds the Drive
 * appdata scope is reported at once; otherwise the sign-in activity starts with request code 9001,
 * and the host forwards its result to onActivityResult. signOut and revokeAccess act on the same
 * client.
 */
package com.velviria.talvavan.login.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;

/**
 * One shared instance keeps the callback and client set by the latest init.
 */
public class GoogleLogin {

    private LoginCallback callback;

    private static GoogleLogin instance;

    public static GoogleLogin getInstance() {
        if (instance == null) {
            instance = new GoogleLogin();
        }
        return instance;
    }

    /****************
     *
     * 发起Google登录请求
     *
     ****************/
    public void signIn(Activity activity) {
        // Without init there is no client, and the call returns without touching the callback.
        if (client == null) return;
        GoogleSignInAccount account = getLastAccount(activity);
        // The last account is reused only when it already holds the drive.appdata scope; any other
        // case, including no previous account, opens the sign-in screen.
        if (hasDrivePermission(account)) {
            if (callback != null) {
                callback.loginComplete(buildThirdUserInfo(account));
            }
        } else {
            activity.startActivityForResult(client.getSignInIntent(), 9001);
        }

    }

    /**
     * 如果之前登录过 Google，获取。
     *
     * @param context 上下文
     * @return 上次登录的账号，没有则为 null
     */
    private GoogleSignInAccount getLastAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * Drive 权限是否可用。
     *
     * @param account 账号
     * @return 结果
     */
    private boolean hasDrivePermission(GoogleSignInAccount account) {
        return account != null && GoogleSignIn.hasPermissions(account,
                new Scope("https://www.googleapis.com/auth/drive.appdata"));
    }

    /**
     * 构建 ThirdUserInfo，在登录回调中使用。
     *
     * @param account 账号
     * @return ThirdUserInfo
     */
    private ThirdUserInFo buildThirdUserInfo(GoogleSignInAccount account) {
        // A null account gives null, which the callback reads as a failed login.
        if (account == null) {
            return null;
        }
        ThirdUserInFo info = new ThirdUserInFo();
        // Platform code 5 and a fixed gender of "1"; the token is the ID token requested in init,
        // the avatar stays unset without a photo and the email is set only when non-empty.
        info.setPlatform(5);
        info.setToken(account.getIdToken());
        info.setOpenid(account.getId());
        info.setNickName(account.getDisplayName());
        info.setGender("1");
        Uri photoUrl = account.getPhotoUrl();
        if (photoUrl != null) {
            info.setAvatar(photoUrl.toString());
        }
        if (!TextUtils.isEmpty(account.getEmail())) info.setEmail(account.getEmail());
        return info;
    }

    private GoogleSignInClient client;
    /**
     * 初始化
     */
    public void init(Context context, LoginCallback callback) {
        this.callback = callback;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.platformlogin_gms_server_client_id))
                .requestEmail()
                .build();
        // The client is replaced on every init call.
        client = GoogleSignIn.getClient(context, gso);

    }

    /**
     * 回调处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so this can be handed every activity result.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            ThirdUserInFo info = null;
            try {
                // A failed or cancelled sign-in throws ApiException and leaves info null; the
                // callback is still invoked, with null.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                info = buildThirdUserInfo(account);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.loginComplete(info);
            }
        }
    }


    /**
     * 退出Google
     */
    public void signOut(Activity activity, OnCompleteListener listener) {
        // Returns without calling the listener when init has not run.
        if (client == null) return;
        client.signOut().addOnCompleteListener(activity, listener);
    }

    /**
     * 撤销授权
     */
    public void revokeAccess(Activity activity, OnCompleteListener listener) {
        client.revokeAccess().addOnCompleteListener(activity, listener);
    }
}
