/*
 * Wraps the private "dataPick" SharedPreferences file with typed getters and setters for
 * launch-tracking flags, location parts and a selected product's name and price. Setters use
 * apply(), so readers see values at once while the disk writes happen in the background.
 * cleanPayInfo alone writes synchronously and reports success. The single instance is created
 * lazily under double-checked locking.
 */
package oms.mmc.app.eightcharacters.stats;

import android.content.Context;
import android.content.SharedPreferences;

import oms.mmc.app.eightcharacters.BaseApplication;

public class PreferenceStore {
    private static volatile PreferenceStore instance;
    private SharedPreferences preferences;

    private PreferenceStore() {
        // BaseApplication.getContext() must already be available when getManager is first called,
        // since the file is opened here.
        preferences = BaseApplication.getContext().getSharedPreferences("dataPick", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getManager() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }


    //保存启动日期
    public void saveOpenDate(String date) {
        preferences.edit().putString("open_date", date).apply();
    }

    //获取启动日期
    public String getOpenDate() {
        return preferences.getString("open_date", "");
    }

    /**
     * Resetting writes 0 rather than removing the key; getOpenTimes would read 0 either way.
     */
    public void cleanOpenTimes() {
        saveOpenAppTimes(0);
    }

    //保存启动次数
    public void saveOpenAppTimes(int times) {
        preferences.edit().putInt("open_times", times).apply();
    }


    //获取启动当天的启动次数
    public int getOpenTimes() {
        return preferences.getInt("open_times", 0);
    }

    //判断是否是启动当天首次启动
    public boolean getIsFirstOpenForDay() {
        // Defaults to true until saveIsNotFirstOpenForDay writes false; nothing in this class sets
        // it back to true.
        return preferences.getBoolean("firstday_login", true);
    }

    //设置非当天首次启动
    public void saveIsNotFirstOpenForDay() {
        preferences.edit().putBoolean("firstday_login", false).apply();
    }

    //判断是否第一次启动应用
    public boolean getIsFirstUse() {
        // True while the key is absent, until saveIsNotFirstUse stores false.
        return preferences.getBoolean("firsttime_login", true);
    }

    //设置非首次启动
    public void saveIsNotFirstUse() {
        preferences.edit().putBoolean("firsttime_login", false).apply();
    }

    //保存第一次打开应用的时间
    public void saveTheFirstTimeOpenAppDateTime(String TimeStr) {
        // Stores whatever string the caller formats; LaunchHelper passes yyyy-MM-dd HH:mm:ss.
        preferences.edit().putString("first_visit_time", TimeStr).apply();
    }

    //获取第一次打开应用的时间
    public String getTheFirstTimeOpenAppDateTime() {
        return preferences.getString("first_visit_time", "");
    }

    //保存定位省
    public void savePositionProvince(String province) {
        preferences.edit().putString("province", province).apply();
    }

    //获取定位省
    public String getPositionProvince() {
        return preferences.getString("province", "");
    }

    //保存定位所在市
    public void savePositionCity(String city) {
        preferences.edit().putString("city", city).apply();
    }

    //获取定位所在市
    public String getPositionCity() {
        return preferences.getString("city", "");
    }

    //保存定位所在区
    public void savePositionDistrict(String district) {
        // LaunchHelper fills this from the country field of the position response.
        preferences.edit().putString("district", district).apply();
    }

    //获取定位所在区
    public String getPositionDistrict() {
        return preferences.getString("district", "");
    }


    //保存点击支付详情的产品名字
    public void savePayShopName(String CesuanName) {
        preferences.edit().putString("cesuan_name", CesuanName).apply();
    }

    //获取点击支付详情的产品名字
    public String getPayShopName() {
        return preferences.getString("cesuan_name", "");
    }

    //保存点击详情的产品价格
    public void savePayShopPrice(String price) {
        preferences.edit().putString("real_price", price).apply();
    }

    //获取点击支付详情的产品价格
    public String getPayShopPrice() {
        return preferences.getString("real_price", "");
    }

    //清除与支付相关的信息
    public boolean cleanPayInfo() {
        // Two separate commits: && short-circuits, so if clearing the name fails, the price is
        // left untouched and false is returned. The result is true only when both writes reach
        // storage.
        return preferences.edit().putString("cesuan_name", "").commit() && preferences.edit().putString("real_price", "").commit();
    }
}
