/*
 * Stores SDK settings and device or user identifiers as strings in the private SharedPreferences
 * file "dataPick", behind a lazily created singleton. Each getter returns "" for a key never
 * saved, and each save replaces the previous value for that key. The first getManager call reads
 * the Context from SdkCore, so SdkCore.init must have run before then.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.SdkCore;

/**
 * 管理默认配置属性
 */
public class ConfigManager {

    private SharedPreferences preferences;

    private ConfigManager() {
        // If SdkCore has no Context yet this throws and no instance is cached, so a later
        // getManager call tries again.
        preferences = SdkCore.getConfig().getGlobalContext().getSharedPreferences("dataPick", Context.MODE_PRIVATE);
    }

    /**
     * volatile makes the instance written inside the lock visible to threads that read it outside
     * the lock in getManager.
     */
    private static volatile ConfigManager instance;

    public static ConfigManager getManager() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the second check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取默认渠道名
     *
     * @return 渠道名
     */
    public String getDefaultChannel() {
        // Returns "" rather than null when no channel was saved.
        return preferences.getString("def_channel", "");
    }

    /**
     * 获取appId
     *
     * @return appId
     */
    public String getAppId() {
        return preferences.getString("app_id", "");
    }

    /**
     * 获取 productId
     *
     * @return productId
     */
    public String getProductId() {
        return preferences.getString("product_id", "");
    }


    /**
     * 获取appUserId
     *
     * @return appUserId
     */
    public String getAppUserId() {
        return preferences.getString("app_user_id", "");
    }

    /**
     * 获取user_center_id
     *
     * @return user_center_id
     */
    public String getAppUserCenterId() {
        return preferences.getString("user_center_id", "");
    }

    public String getAppPhone() {
        return preferences.getString("app_phone", "");
    }

    public String getLtvId() {
        return preferences.getString("app_ltv_id", "");
    }

    public String getIMEI() {
        return preferences.getString("imei", "");
    }

    public String getAndroidID() {
        return preferences.getString("android_id", "");
    }

    public String getMAC() {
        return preferences.getString("mac", "");
    }

    public void saveAppId(String id) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following getter already sees the new id.
        preferences.edit().putString("app_id", id).apply();
    }

    public void saveDefaultChannel(String channel) {
        preferences.edit().putString("def_channel", channel).apply();
    }

    public void saveDepositoryName(String depName) {
        preferences.edit().putString("depository_name", depName).apply();
    }

    public void saveProductId(String id) {
        preferences.edit().putString("product_id", id).apply();
    }

    /**
     * @param id user_center_id
     */
    public void saveUserCenterId(String id) {
        preferences.edit().putString("user_center_id", id).apply();
    }

    public void saveAppUserId(String id) {
        preferences.edit().putString("app_user_id", id).apply();
    }

    /**
     *
     * @param phone app_phone
     */
    public void saveAppPhone(String phone) {
        preferences.edit().putString("app_phone", phone).apply();
    }


    /**
     * @param ltvId app_ltv_id
     */
    public void saveLtvId(String ltvId) {
        preferences.edit().putString("app_ltv_id", ltvId).apply();
    }

    public void saveIMEI(String imei) {
        preferences.edit().putString("imei", imei).apply();
    }

    public void saveAndroidID(String androidId) {
        preferences.edit().putString("android_id", androidId).apply();
    }

    public void saveMAC(String mac) {
        preferences.edit().putString("mac", mac).apply();
    }
}
