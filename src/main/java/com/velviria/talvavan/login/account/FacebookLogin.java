/*
 * Signs in with Facebook and turns the signed-in profile into a ThirdUserInFo for a LoginCallback.
 * init must run first: it stores the callback and registers a CallbackManager with LoginManager,
 * and the host passes activity results to onActivityResult so that manager can deliver them.
 * signIn either reuses a current unexpired token or opens the login screen; both paths end in
 * fetchUserProfile, whose asynchronous Graph request builds the user info. Cancel, error, a null
 * response object and a JSON error each report null.
 */
package com.velviria.talvavan.login.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds a single callback and a single CallbackManager; calling init again
 * replaces both.
 */
public class FacebookLogin {

    private LoginCallback callback;

    private static FacebookLogin ourInstance;

    public static FacebookLogin getInstance() {
        if (ourInstance == null) {
            ourInstance = new FacebookLogin();
        }
        return ourInstance;
    }

    /**
     * Null until init runs; onActivityResult does nothing while it is null.
     */
    private CallbackManager callbackManager;

    /**
     * 初始化
     */
    public void init(final Context context, LoginCallback callback) {
        this.callback = callback;
        // 注册facebook登录回调通知
        callbackManager = CallbackManager.Factory.create();
        // A success with a null LoginResult reports nothing to the callback; otherwise the new
        // token goes on to the profile request.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (loginResult != null) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    fetchUserProfile(accessToken);
                }
            }

            @Override
            public void onCancel() {
                if (FacebookLogin.this.callback != null) {
                    FacebookLogin.this.callback.loginComplete(null);
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (FacebookLogin.this.callback != null) {
                    FacebookLogin.this.callback.loginComplete(null);
                }
            }
        });
    }

    /**
     * 回调处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调起FaceBook登录界面
     */
    public void signIn(Activity activity) {
        // A cached, unexpired token skips the login screen; otherwise login asks for
        // public_profile and email, and the outcome returns through the manager registered in
        // init.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            fetchUserProfile(accessToken);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        }
    }

    /**
     * 根据 accessToken 拉取用户信息。
     *
     * @param accessToken accessToken
     */
    private void fetchUserProfile(final AccessToken accessToken) {
        // The request completes later on its own callback, which reads the callback field at that
        // time, so the most recent init's callback receives the result.
        GraphRequest profileRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    if (object != null) {
                        // getString makes id required: a missing id throws JSONException, caught
                        // below, and reports null, while optString gives name and email an empty
                        // string when absent.
                        String id = object.getString("id");

                        String name = object.optString("name");
                        String email = object.optString("email");
                        String avatar = "";
                        // getJSONObject throws rather than returning null when picture or data is
                        // missing, so an absent picture also ends in the catch and a null result.
                        JSONObject avatarObject = object.getJSONObject("picture");
                        if (avatarObject != null) {
                            JSONObject data = avatarObject.getJSONObject("data");
                            if (data != null) {
                                avatar = data.optString("url");
                            }
                        }

                        if (FacebookLogin.this.callback != null) {
                            ThirdUserInFo info = new ThirdUserInFo();
                            // Platform code 4 is used for Facebook, and gender is sent as a fixed
                            // "1" because no gender field is requested.
                            info.setPlatform(4);
                            info.setToken(accessToken.getToken());
                            info.setOpenid(id);
                            info.setNickName(name);
                            info.setGender("1");
                            info.setAvatar(avatar);
                            // Email is left unset when empty.
                            if (!TextUtils.isEmpty(email)) info.setEmail(email);
                            FacebookLogin.this.callback.loginComplete(info);
                        }
                    } else {
                        if (FacebookLogin.this.callback != null) {
                            FacebookLogin.this.callback.loginComplete(null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (FacebookLogin.this.callback != null) {
                        FacebookLogin.this.callback.loginComplete(null);
                    }
                }
            }
        });
        // The fields parameter limits the response to the four fields read above; picture arrives
        // as an object whose data holds the url.
        Bundle parameter = new Bundle();
        // 指定要拉取的字段。
        parameter.putString("fields", "id,name,email,picture");
        profileRequest.setParameters(parameter);
        profileRequest.executeAsync();
    }
}
