/*
 * Decides screen-lock behaviour from per-type JSON settings and a few stored flags.
 * obtainScreenLockSetting picks the settings string by import type; the obtain* methods parse one
 * field from it and fall back to a fixed default when the type matches neither branch or parsing
 * fails. The open-app flag and the local-notify last update time are stored through
 * ScreenLockPropertyUtil. localNotifyScreenLockUpdateTimeIsMoreThanCacheTime combines that stored
 * time with the parsed limit to decide whether the local-notify lock screen is due again.
 */
package oms.mmc.push.lock.util;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import oms.mmc.e.e;
import oms.mmc.push.lock.constants.ScreenLockConstants;

import org.json.JSONException;

/**
 * 锁屏设置
 */
@NBSInstrumented
public class ScreenLockSettingHelper {

    // 一天的毫秒数
    private static final long ONE_DAY_UPDATE_LIMIT_TIME = 1000 * 60 * 60 * 24;

    // 默认6天
    private static final long DEFAULT_UPDATE_LIMIT_TIME = ONE_DAY_UPDATE_LIMIT_TIME * 6;

    // Local 设置的锁屏界面缓存时间
    private static long mLocalNotifyScreenLockCacheTime = DEFAULT_UPDATE_LIMIT_TIME;

    // property 地址: 是否通过锁屏打开了应用
    private static final String PROPERTY_KEY_IS_SCREEN_LOCK_OPEN_APP = "property_is_screen_lock_open_app";

    // property 地址: Local 类型的锁屏更新时间
    private static final String PROPERTY_KEY_LOCAL_NOTIFY_SCREEN_LOCK_LAST_UPDATE_TIME = "property_local_notify_screen_lock_update_time";

    public static boolean isScreenLockOpenApp() {
        return ScreenLockPropertyUtil.getProperty(PROPERTY_KEY_IS_SCREEN_LOCK_OPEN_APP, false);
    }

    /**
     * Returns true when no time has been stored yet or the ignore flag is set; otherwise compares
     * elapsed milliseconds with the configured limit.
     */
    public static boolean localNotifyScreenLockUpdateTimeIsMoreThanCacheTime(Context context) {
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = ScreenLockPropertyUtil.getProperty(PROPERTY_KEY_LOCAL_NOTIFY_SCREEN_LOCK_LAST_UPDATE_TIME, 0L);
        // A stored 0 is the getProperty default, so a time was never saved and the screen is
        // treated as due.
        if (lastUpdateTime == 0) return true;

        if (!obtainIsIgnoreUpdateTime(ScreenLockConstants.ImportType.LocalNotify, context)) {
            // Refreshes the static cache time on every call; e.g. update_limit_time 2 gives
            // 172800000 ms, so one day elapsed returns false and two days returns true.
            mLocalNotifyScreenLockCacheTime = obtainUpdateTime(ScreenLockConstants.ImportType.LocalNotify, context);
            long cacheTime = currentTime - lastUpdateTime;
            return cacheTime >= mLocalNotifyScreenLockCacheTime;
        }
        return true;
    }

    public static boolean obtainIsDisableBackKeySetting(ScreenLockConstants.ImportType importType, Context context) {
        String obtain = obtainScreenLockSetting(importType, context);
        // Null only when the type is neither push nor local; a missing or unparsable
        // back_key_disable also falls through to true.
        if (obtain == null) return true;
        try {
            return NBSJSONObjectInstrumentation.init(obtain).getBoolean("back_key_disable");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean obtainIsIgnoreUpdateTime(ScreenLockConstants.ImportType importType, Context context) {
        String obtain = obtainScreenLockSetting(importType, context);
        // Unlike the back-key setting, a null or unparsable ignore flag means false, so the time
        // limit applies.
        if (obtain == null) return false;
        try {
            return NBSJSONObjectInstrumentation.init(obtain).getBoolean("is_ignore_update_limit");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns null for any type that is neither push nor local; each caller maps that null to its
     * own default.
     */
    public static String obtainScreenLockSetting(ScreenLockConstants.ImportType importType, Context context) {
        // 锁屏来源
        if (ScreenLockConstants.ImportType.isPushType(importType.getType())) {
            return e.getInstance().getKey(context, "push_screen_lock_setting", "");

        } else if (ScreenLockConstants.ImportType.isLocalType(importType.getType())) {
            return e.getInstance().getKey(context, "local_notify_screen_lock_setting", "");
        }

        return null;
    }

    public static long obtainUpdateTime(ScreenLockConstants.ImportType importType, Context context) {
        String obtain = obtainScreenLockSetting(importType, context);
        if (obtain == null) return DEFAULT_UPDATE_LIMIT_TIME;
        try {
            // The int day count is widened to long by the multiplication, so 3 gives 259200000 ms;
            // a missing key throws JSONException and yields the six-day default.
            return NBSJSONObjectInstrumentation.init(obtain).getInt("update_limit_time") * ONE_DAY_UPDATE_LIMIT_TIME;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return DEFAULT_UPDATE_LIMIT_TIME;
    }

    public static void restoreAppIsScreenLockOpenFlag() {
        ScreenLockPropertyUtil.setProperty(PROPERTY_KEY_IS_SCREEN_LOCK_OPEN_APP, false);
    }

    public static void requestScreenLockSetting(Context context, String packageName) {
    }

    public static void setAppIsScreenLockOpenFlag() {
        ScreenLockPropertyUtil.setProperty(PROPERTY_KEY_IS_SCREEN_LOCK_OPEN_APP, true);
    }

    public static void setLocalNotifyScreenLockLastUpdateTime() {
        ScreenLockPropertyUtil.setProperty(PROPERTY_KEY_LOCAL_NOTIFY_SCREEN_LOCK_LAST_UPDATE_TIME, System.currentTimeMillis());
    }
}
