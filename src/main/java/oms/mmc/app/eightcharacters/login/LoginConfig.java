/*
 * Supplies the login module's settings and navigation hooks: the app id taken from the pay product
 * id, a fixed app name, a channel with a fallback, disabled WeChat and QQ login, and destinations
 * for re-login, privacy pages, web pages and orders. It also registers and unregisters broadcast
 * receivers for the "mmc.talvavan.login.action" intent on the application context, so each
 * register call should be paired with an unregister.
 */
package oms.mmc.app.eightcharacters.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.activity.PrivacyWebActivity;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.tools.AppInfo;
import oms.mmc.util.AppShareHelper;

import com.velviria.talvavan.login.msg.DefaultLoginDelegate;
import com.velviria.talvavan.login.msg.LoginMsgHandler;

/**
 * desc   : 登录配置
 * 配置接口的参数
 */
public class LoginConfig extends DefaultLoginDelegate {

    @Override
    public String getAppid() {
        return BaZiPayFragment.PRODUCT_ID;
    }

    @Override
    public String getAppName(Context context) {
        return "Android_bazipaipan";
    }

    @Override
    public String getChannel() {
        // Prefers the UMENG_CHANNEL app property and falls back to AppInfo when that is empty.
        String channel = AppShareHelper.getAppProperties(BaseApplication.getContext(), "UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel)) {
            channel = AppInfo.getChannel();
        }
        return channel;
    }

    @Override
    public boolean enableWXLogin(Context context) {
        return isLoginEnabled();
    }

    @Override
    public boolean enableQQLogin(Context context) {
        // 控制QQ是否可用
        return isLoginEnabled();
    }

    /**
     * Returns false, so both WeChat and QQ login are switched off.
     */
    private boolean isLoginEnabled() {
        return false;
    }

    @Override
    public void goRelogin(Context context) {
        // Shows the expiry toast first, then hands off to the login module's login page.
        Toast.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_LONG).show();
        LoginMsgHandler.getMsgHandler().getMsgClick().goLogin(context);
    }

    public void registerUserReceiver(BroadcastReceiver receiver) {
        // Registered on the application context, so the receiver stays active until
        // unregisterUserReceiver runs.
        BaseApplication.getContext().registerReceiver(receiver, new IntentFilter("mmc.talvavan.login.action"));
    }

    public void unregisterUserReceiver(BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException;
            // the catch only logs it.
            BaseApplication.getContext().unregisterReceiver(receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void goAppMain(Context context) {
        super.goAppMain(context);
    }

    @Override
    public void goToPrivacyActivity(Activity activity, int type) {
        // 前往隐私协议页面
        Intent intent = new Intent(activity, PrivacyWebActivity.class);
        // The agreement type reaches the privacy page under the "index" extra.
        intent.putExtra("index", type);
        activity.startActivity(intent);
    }

    @Override
    public void goToWeb(Context context, String url) {
        NotificationActivity.gotoOnlineListPage(context, url, false);
    }

    @Override
    public void goUserOrder(Context context) {
        super.goUserOrder(context);
    }

}
