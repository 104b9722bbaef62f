/*
 * Stores and reads small app flags and values in SharedPreferences. The push toggle, two
 * last-notification timestamps, the account-binding and sync flags, and the default contact id
 * live in the private "dade_data" file, while the page-view counter and the push-dialog date use
 * the default preferences file. Every setter writes with commit(), so the value is on disk when
 * the call returns. Methods without a Context parameter take it from BaseApplication.getContext(),
 * so they rely on that context being available. clearSync resets both order-sync flags together.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.util.DateUtils;

/**
 * 配置文件设置/获取
 */
public class AppPreferences {


    public static final String LOCAL_PUSH_SHARED = "dade_data";
    public static final String PUSH_ENABLE = "local_push_enable";

    /**
     * Every key except watch_times and push_dialog_time goes through this file name, so renaming
     * LOCAL_PUSH_SHARED would make values already saved under the old name unreadable here.
     */
    @NonNull
    private static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(LOCAL_PUSH_SHARED, Context.MODE_PRIVATE);
    }

    /*
     * 获取推送是否开启
     */
    public static boolean isEnablePush(Context context) {
        // Push counts as enabled when nothing has ever been stored.
        return getSharedPrefs(context).getBoolean(PUSH_ENABLE, true);
    }

    /*
     * 设置推送是否开启
     */
    public static void setEnablePush(Context context, boolean isenable) {
        getSharedPrefs(context).edit().putBoolean(PUSH_ENABLE, isenable).commit();
    }

    /*
     * 获取上次推送时间
     */
    public static long getLastTime(Context context) {
        // Returns -1 when no notification time has been stored, which callers can tell apart from
        // a stored millisecond timestamp.
        return getSharedPrefs(context).getLong("last_notify_time", -1);
    }

    /*
     * 设置推送时间
     */
    public static void setLastTime(Context context, long time) {
        getSharedPrefs(context).edit().putLong("last_notify_time", time).commit();
    }

    /*
     * 获取上次推送时间
     */
    public static long getLiuyueLastTime(Context context) {
        // Kept under its own key, separate from last_notify_time, so each notification kind tracks
        // its own last send time.
        return getSharedPrefs(context).getLong("liuyue_last_notify_time", -1);
    }

    /*
     * 设置推送时间
     */
    public static void setLiuyueLastTime(Context context, long time) {
        getSharedPrefs(context).edit().putLong("liuyue_last_notify_time", time).commit();
    }


    public static void setIsBindSucc(Context context, boolean isSucc) {
        getSharedPrefs(context).edit().putBoolean("KeySpBindAcc", isSucc).commit();
    }

    /**
     * Stays false until setIsBindSucc(true) has been called.
     */
    public static boolean getIsBindSucc(Context context) {
        return getSharedPrefs(context).getBoolean("KeySpBindAcc", false);
    }

    public static void setIsSyncJieyi(boolean b) {
        getSharedPrefs(BaseApplication.getContext()).edit().putBoolean("KeySpSyncJieyi", b).commit();
    }

    public static boolean getIsSyncJieyi() {
        return getSharedPrefs(BaseApplication.getContext()).getBoolean("KeySpSyncJieyi", false);
    }


    /**
     * Reads watch_times from the default preferences, adds one and writes it back; with no stored
     * value it starts from 0, so the first call stores 1.
     */
    public static void addWatchPages(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        int watchTime = pre.getInt("watch_times", 0);
        watchTime++;
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt("watch_times", watchTime);
        editor.commit();
    }

    /**
     * Formats the stored time as yyyyMMdd and compares it with DateUtils.getFormatDateString(); on
     * a match it returns false without writing, otherwise it stores the current time and returns
     * true. With nothing stored, the default 0 is formatted as the epoch date in the device time
     * zone.
     */
    public static boolean setIsShowPushDialogThisTime(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pre.edit();
        long time = pre.getLong("push_dialog_time", 0);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String formatString = df.format(new Date(time));
        if (formatString.equals(DateUtils.getFormatDateString())) {
            return false;
        }
        // Records the moment the dialog was allowed, so a later call whose formatted date matches
        // returns false.
        editor.putLong("push_dialog_time", System.currentTimeMillis()).commit();
        return true;
    }

    public static void setDefaultPersonId(String userId) {
        BaseApplication.getContext().getSharedPreferences(LOCAL_PUSH_SHARED, Context.MODE_PRIVATE).edit().putString("default_contact_id", userId).commit();
    }

    /**
     * Returns an empty string, not null, when no default contact has been set;
     * CreateContactCallback writes it after adding a contact.
     */
    public static String getDefaultPersonId() {
        return BaseApplication.getContext().getSharedPreferences(LOCAL_PUSH_SHARED, Context.MODE_PRIVATE).getString("default_contact_id", "");
    }

    public static void setSyncV3Order(boolean isSucc) {
        getSharedPrefs(BaseApplication.getContext()).edit().putBoolean("KeySpOrderV3", isSucc).commit();
    }

    public static boolean getSyncV3Order() {
        return getSharedPrefs(BaseApplication.getContext()).getBoolean("KeySpOrderV3", false);
    }

    public static void setSyncV3OrderJieYi(boolean isSucc) {
        getSharedPrefs(BaseApplication.getContext()).edit().putBoolean("KeySpOrderV3JieYi", isSucc).commit();
    }

    public static boolean getSyncV3OrderJieYi() {
        return getSharedPrefs(BaseApplication.getContext()).getBoolean("KeySpOrderV3JieYi", false);
    }

    /**
     * After this call, getSyncV3Order and getSyncV3OrderJieYi both read false.
     */
    public static void clearSync() {
        setSyncV3Order(false);
        setSyncV3OrderJieYi(false);
    }

}
