/*
 * Keeps two log strings in the private SharedPreferences file "dataPickCache": one pending upload
 * under "logStr" and one cache under "logStrCache". Saving replaces the whole stored string,
 * getters return "" when nothing is stored, and the clean methods store "" instead of removing the
 * key, so to readers a cleaned slot and an empty one look alike. Like ConfigManager, the first
 * getManager call needs SdkCore to hold a Context.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.SdkCore;

/**
 * 本地缓存字符串
 */
public class LogCacheStore {

    private SharedPreferences preferences;

    private LogCacheStore() {
        preferences = SdkCore.getConfig().getGlobalContext().getSharedPreferences("dataPickCache", Context.MODE_PRIVATE);
    }

    private static volatile LogCacheStore instance;

    public static LogCacheStore getManager() {
        if (instance == null) {
            synchronized (LogCacheStore.class) {
                if (instance == null) {
                    instance = new LogCacheStore();
                }
            }
        }
        return instance;
    }

    /**
     * 保存准备上传的字符串
     *
     * @param logStr 字符串
     */
    public void saveLogString(String logStr) {
        // Written with apply(), so getters see the new value immediately.
        preferences.edit().putString("logStr", logStr).apply();
    }

    /**
     * 保存缓存的字符串
     *
     * @param logStr 字符串
     */
    public void saveCacheLog(String logStr) {
        preferences.edit().putString("logStrCache", logStr).apply();
    }

    /**
     * 获取准备上传的字符串
     *
     * @return 字符串
     */
    public String getWantToUploadLogString() {
        return preferences.getString("logStr", "");
    }

    /**
     * 获取缓存的字符串
     *
     * @return 字符串
     */
    public String getCacheLog() {
        return preferences.getString("logStrCache", "");
    }

    /**
     * 清空准备上传的字符串
     */
    public void cleanLogString() {
        preferences.edit().putString("logStr", "").apply();
    }

    /**
     * 清空缓存的字符串
     */
    public void cleanCacheLog() {
        preferences.edit().putString("logStrCache", "").apply();
    }
}
