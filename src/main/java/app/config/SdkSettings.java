/*
 * Configures the tracking SDK: the init overloads set the shared Context in SdkCore, persist appId
 * and productId through ConfigManager, and register an ActivityTracker for activity lifecycle
 * callbacks. The chained setters write further values to ConfigManager or flip the in-memory toast
 * and upload flags. SdkCore must hold a Context before ConfigManager is first used or init() is
 * called, so first(Context) or one of the init overloads with a Context has to come first.
 */
package app.config;

import android.app.Application;
import android.content.Context;

import app.storage.ConfigManager;
import app.track.lifecycle.ActivityTracker;

/**
 * 捕获设置
 */
public class SdkSettings {
    public boolean isShowToast = false;
    private boolean uploadEnabled = true;
    /**
     * 注册 Activity 的生命周期回调
     *
     * @param Context 传入 Application Context
     */
    private void registerLifecycleCallbacks(Context Context) {
        // The cast assumes the application Context is an Application; each call registers a
        // further ActivityTracker alongside any registered earlier.
        Application    application =   (Application) Context.getApplicationContext();
        ActivityTracker activityTracker = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(activityTracker);
    }

    public SdkSettings init() {
        // Relies on SdkCore already holding a Context, for example from first(Context); otherwise
        // this call fails on a null Context.
        registerLifecycleCallbacks(SdkCore.getConfig().getGlobalContext());
        return this;
    }
    //单例模式
    public static SdkSettings getSetting() {
        return SettingHolder.INSTANCE;
    }

    private static class SettingHolder {
        private static SdkSettings INSTANCE = new SdkSettings();
    }

    private SdkSettings() {

    }

    public void init(Context context, String appId) {
        // Must run before ConfigManager is used, because its constructor reads the Context set
        // here.
        SdkCore.getConfig().init(context);
        ConfigManager.getManager().saveAppId(appId);
        registerLifecycleCallbacks(context);
    }

    public void init(Context context, String appId, String productId) {
        SdkCore.getConfig().init(context);
        ConfigManager.getManager().saveAppId(appId);
        ConfigManager.getManager().saveProductId(productId);
        registerLifecycleCallbacks(context);
    }

    public SdkSettings productId(String productId) {
        ConfigManager.getManager().saveProductId(productId);
        return this;
    }

    public SdkSettings appId(String appId) {
        ConfigManager.getManager().saveAppId(appId);
        return this;
    }

    public SdkSettings depositoryName(String depositoryName) {
        ConfigManager.getManager().saveDepositoryName(depositoryName);
        return this;
    }

    public SdkSettings channel(String channel) {
        ConfigManager.getManager().saveDefaultChannel(channel);
        return this;
    }

    public SdkSettings first(Context Context) {
        SdkCore.getConfig().init(Context);
        return this;
    }
    public SdkSettings setShowToast(boolean isShowToast){
        this.isShowToast = isShowToast;
        return this;
    }

    public boolean isShowToast(){
        return isShowToast;
    }
    public boolean isUpload(){
        return uploadEnabled;
    }

    public SdkSettings setUpload(boolean upload){
        this.uploadEnabled = upload;
        return this;
    }
}
