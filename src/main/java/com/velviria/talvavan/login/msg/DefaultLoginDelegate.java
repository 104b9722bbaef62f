/*
 * Default LoginDelegate. It turns on two third-party login flags and returns fixed app id, account
 * and channel values. Most screens are opened by handing a fragment class, sometimes with a
 * Bundle, to LoginDisplayActivity.goDisplay or goDisplayWithResult. Both refreshToken variants
 * call LoginApi.reqRefreshToken, parse the returned token and store it through the LoginManager2
 * singleton, so tokenValid and isLogin there see the new token afterwards. Package and name pairs
 * for other apps are read from two parallel string-array resources and merged into a map held by
 * the instance.
 */
package com.velviria.talvavan.login.msg;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.account.ThirdLoginHandler;
import com.velviria.talvavan.login.account.ThirdLoginPlatform;
import com.velviria.talvavan.login.fragment.BindEmailFragment;
import com.velviria.talvavan.login.fragment.CropImageFragment;
import com.velviria.talvavan.login.fragment.ForgetPasswordFragment;
import com.velviria.talvavan.login.fragment.ForgetPasswordFragment2;
import com.velviria.talvavan.login.fragment.LoginFragment;
import com.velviria.talvavan.login.fragment.ModifyPasswordFragment;
import com.velviria.talvavan.login.fragment.ModifyPhoneFragment;
import com.velviria.talvavan.login.fragment.PrivacyFragment;
import com.velviria.talvavan.login.fragment.ProfileFragment;
import com.velviria.talvavan.login.fragment.QuickLoginFragment2;
import com.velviria.talvavan.login.fragment.RegisterFragment;
import com.velviria.talvavan.login.fragment.UserCenterFragment;
import com.velviria.talvavan.login.http.LoginApi;
import com.velviria.talvavan.login.http.ResponseParser;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.ui.LoginDialogHelper;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import oms.mmc.util.AppShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的实现
 */
public class DefaultLoginDelegate implements LoginDelegate {

    /**
     * Keeps its entries across getOtherPackages calls. It is created in the constructor, so that
     * method never sees it null.
     */
    protected ArrayMap<String, String> otherPackages;

    public DefaultLoginDelegate() {
        otherPackages = new ArrayMap<>();
    }

    /**
     * Pairs index i of the package array with index i of the name array and drops the entry equal
     * to this app's package. For example, packages [a, b] with names [A, B], run from package a,
     * gives {b=B}. A new map is built on each call.
     */
    public SimpleArrayMap<String, String> getDefault(Context context){
        SimpleArrayMap<String,String> attaches = new ArrayMap<>();
        String currentPackname= context.getPackageName();
        Resources resources = context.getResources();
        String[] pckages = resources.getStringArray(R.array.talvavan_login_other_packs);
        String[] names = resources.getStringArray(R.array.talvavan_login_other_packs_name);
        for (int i=0;i<pckages.length;i++) {
            String key = pckages[i];
            String value = names[i];
            if (!key.equals(currentPackname)) {
                attaches.put(key, value);
            }
        }
        return attaches;
    }

    @Override
    public void clickSkip(Activity activity) {

    }

    /**
     * Only the WX and QQ flags are on here; the Google, Facebook and Weibo methods below return
     * false.
     */
    @Override
    public boolean enableWXLogin(Context context) {
        return true;
    }

    @Override
    public boolean enableQQLogin(Context context) {
        return true;
    }


    @Override
    public boolean enableGoogleLogin(Context context) {
        return false;
    }

    @Override
    public boolean enableFacebookLogin(Context context) {
        return false;
    }

    @Override
    public boolean enableWeiboLogin(Context context) {
        return false;
    }

    @Override
    public boolean isGm() {
        return false;
    }

    @Override
    public String getAppid() {
        return "1";
    }

    @Override
    public String getAppAccount(Context context, boolean cnApp) {
        // cnApp chooses between the two fixed account strings.
        return cnApp ? "talvavan" : "talvavan_cht";
    }

    @Override
    public String getChannel() {
        return "defalut";
    }

    @Override
    public String getAppName(Context context) {
        return "";
    }

    @Override
    public void goPrivacy(Context context) {
        LoginDisplayActivity.goDisplay(context, PrivacyFragment.class);
    }

    @Override
    public void goToPrivacyActivity(Activity activity, int PrivacyUrl) {
        // Opens the same PrivacyFragment screen as goPrivacy.
        LoginDisplayActivity.goDisplay(activity, PrivacyFragment.class);
    }

    @Override
    public void goKeFu(Context context) {
        Toast.makeText(context, "打开客服", Toast.LENGTH_LONG).show();
    }

    @Override
    public String getOldUserInfo(Context context) {
        return "";
    }

    @Override
    public void goToWeb(Context context, String url) {
        Toast.makeText(context, "打开网页", Toast.LENGTH_LONG).show();
    }

    @Override
    public ArrayMap<String, String> getOtherPackages(Context context) {
        // putAll adds or overwrites keys but keeps whatever the field already held. The same map
        // instance is returned every time, so changes a caller makes to it persist into later
        // calls.
        otherPackages.putAll(getDefault(context));
        return otherPackages;
    }

    @Override
    public ThirdLoginPlatform getThirdLoginHelper() {
        return new ThirdLoginHandler();
    }

    @Override
    public void goLogin(Context context) {
        LoginDisplayActivity.goDisplay(context, QuickLoginFragment2.class);
    }

    @Override
    public void goLoginDialog(Context context) {
        LoginDialogHelper.showPhoneLoginDialog(context);
    }

    @Override
    public void goQuickLoginDialog(Context context) {
        LoginDialogHelper.showQuickLoginDialog(context);
    }

    @Override
    public void goOldLogin(Context context) {
        Bundle bundle = new Bundle();
        // The boolean travels in the Bundle under this key to LoginFragment.
        bundle.putBoolean("display_fragment_is_login", true);
        LoginDisplayActivity.goDisplay(context, LoginFragment.class, bundle);
    }

    @Override
    public void goRegist(Context context) {
        LoginDisplayActivity.goDisplay(context, RegisterFragment.class);
    }

    @Override
    public void goForgot(Context context) {
        LoginDisplayActivity.goDisplay(context, ForgetPasswordFragment2.class);
    }

    @Override
    public void goEmailForgot(Context context) {
        LoginDisplayActivity.goDisplay(context, ForgetPasswordFragment.class);
    }

    @Override
    public void goModified(Context context) {
        LoginDisplayActivity.goDisplay(context, ModifyPasswordFragment.class);
    }

    @Override
    public void goPhoneModified(Context context, boolean isbind, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ext_data", isbind);
        // Only an Activity can start a screen for a result, so requestCode takes effect only on
        // this branch. From any other Context the fragment opens without a result.
        if (context instanceof Activity) {
            LoginDisplayActivity.goDisplayWithResult((Activity) context, ModifyPhoneFragment.class, bundle, requestCode);
        } else {
            LoginDisplayActivity.goDisplay(context, ModifyPhoneFragment.class, bundle);
        }
    }

    @Override
    public void goUserCenter(Context context) {
        LoginDisplayActivity.goDisplay(context, UserCenterFragment.class);
    }

    @Override
    public void goProfile(Context context, boolean canModified) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ext_data", canModified);
        LoginDisplayActivity.goDisplay(context, ProfileFragment.class, bundle);
    }

    @Override
    public void goBindEmail(Activity activity) {
        // The request code is fixed at 100, so the caller's result handling must match 100.
        LoginDisplayActivity.goDisplayWithResult(activity, BindEmailFragment.class, new Bundle(), 100);
    }

    @Override
    public void goCropHeadImg(Activity activity, String uri, int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("ext_uri", uri);
        LoginDisplayActivity.goDisplayWithResult(activity, CropImageFragment.class, bundle, resultCode);
    }

    @Override
    public void goAppMain(Context context) {
    }

    @Override
    public void goRelogin(Context context) {

    }

    @Override
    public void goUserOrder(Context context) {

    }

    @Override
    public void refreshToken(final Context context, String token, String refreshToken) {
        // The manager is fetched once, before the request, and reused by both callbacks.
        final LoginManager2 manager = LoginManager2.getMsgHandler();
        LoginApi.reqRefreshToken(context, token, refreshToken, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A finishing context stops handling before parsing, so no token is saved in that
                // case.
                if (AppShareHelper.isFinishing(context)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response.body());
                    String data = obj.getString("data");
                    // The data field is passed through getAddTimeTokenStr, and that one result is
                    // both parsed and saved, so the stored string and the in-memory model come
                    // from the same text.
                    String tokenStr = ResponseParser.getAddTimeTokenStr(data);
                    TokenModel model = ResponseParser.convertToToken(tokenStr);
                    if (model != null) {
                        manager.saveTokenModel(context, tokenStr, model);
                    } else {
                        // A body that parses but yields no model sends the user to relogin. This
                        // goes through the delegate currently registered on the manager, which may
                        // be a different object from this one.
                        if (manager.getMsgClick() != null) {
                            manager.getMsgClick().goRelogin(context);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON failure is only logged: no token is saved and no relogin is
                    // triggered.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network or server errors go straight to relogin when a delegate is registered.
                if (manager.getMsgClick() != null) {
                    manager.getMsgClick().goRelogin(context);
                }
            }
        });
    }

    /**
     * Follows the same flow as the two-argument version, but reports through refreshCallback
     * instead of relogin. The callback gets true only after the new token is saved. It gets false
     * for a null model, a JSON failure or an error response. It is not called when the context is
     * finishing.
     */
    @Override
    public void refreshToken(final Context context, String token, String refreshToken, final LoginManager2.RefreshCallback refreshCallback) {
        LoginApi.reqRefreshToken(context, token, refreshToken, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (AppShareHelper.isFinishing(context)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response.body());
                    String data = obj.getString("data");
                    String tokenStr = ResponseParser.getAddTimeTokenStr(data);
                    TokenModel model = ResponseParser.convertToToken(tokenStr);
                    if (model != null) {
                        LoginManager2.getMsgHandler().saveTokenModel(context, tokenStr, model);
                        if (refreshCallback != null) {
                            refreshCallback.onRefreshFinish(true);
                        }
                    } else {
                        if (refreshCallback != null) {
                            refreshCallback.onRefreshFinish(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (refreshCallback != null) {
                        refreshCallback.onRefreshFinish(false);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (refreshCallback != null) {
                    refreshCallback.onRefreshFinish(false);
                }
            }
        });
    }
}
