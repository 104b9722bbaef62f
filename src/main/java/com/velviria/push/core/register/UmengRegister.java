/*
 * Configures and registers the Umeng push agent. Notification resources and channel name are
 * applied when available, sound is set, and arrival and click handlers are installed; only then is
 * register called. The channel name comes from the app label via getApplicationName.
 */
package com.velviria.push.core.register;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velviria.push.core.umeng.handler.UmengMessageReceiver;
import com.velviria.push.core.umeng.handler.UmengNotificationClickReceiver;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 友盟推送注册
 */
public class UmengRegister implements PushRegister {

    /**
     * Returns the app's visible label, or null when the context or its PackageManager is null or
     * the lookup of the own package throws; register treats null like an empty name.
     */
    public String getApplicationName(Context context) {
        if(context == null){
            return null;
        }
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        try {
            packageManager = context.getPackageManager();
            if(packageManager == null){
                return null;
            }
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    public void register(Context context,  String resPackageName) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // An empty resource package leaves the agent's setting unchanged.
        if(!TextUtils.isEmpty(resPackageName)) {
            mPushAgent.setResourcePackageName(resPackageName);
        }
        String appName = getApplicationName(context);
        if(!TextUtils.isEmpty(appName)) {
            mPushAgent.setNotificationChannelName(appName);
        }
        mPushAgent.setNotificationPlaySound(0);

        /**友盟到达消息处理**/
        mPushAgent.setMessageHandler(new UmengMessageReceiver());
        /**友盟通知点击处理**/
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickReceiver());

        //注册推送服务，每次调用register方法都会回调该接口

        mPushAgent.register(new IUmengRegisterCallback() {
            // The token is not kept here; PushHelper.getDeviceToken reads it from the agent when
            // needed.
            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

    }
}
