/*
 * Returns fixed identifiers plus device, locale, package and time values. Most methods return
 * constants or read straight from Build, Locale, AppUtils or the given Context. The
 * traditional-Chinese flag is the exception: it is worked out once and kept in a static field for
 * the rest of the process.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.util.AppUtils;

/**
 * 关于App信息
 */
public class AppInfo {

    /**
     * -1 marks the flag as not yet computed; getFantiParameter replaces it with 0 or 1 on the
     * first call and never resets it, so a later locale change is not picked up.
     */
    private static int fantiCache = -1;

    /**
     * These three codes pair with the catIds returned below: EMOTION 1 with "1", FORTUNE 2 with
     * "2", CAUSE 3 with "3".
     */
    public static final int EMOTION = 1;
    public static final int FORTUNE = 2;
    public static final int CAUSE = 3;

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    /**
     * 情感详批的catId
     */
    public static String getEmotionFragmentCatId() {
        return "1";
    }

    /**
     * 财运详批的catId
     */
    public static String getFortuneFragmentCatId() {
        return "2";
    }


    /**
     * 事业详批的catId
     */
    public static String getCauseFragmentCatId() {
        return "3";
    }

    public static String getPlatform() {
        return "Android";
    }

    /**
     * 渠道标识
     */
    public static String getChannel() {
        return "bazipaipan";
    }

    public static String getChannel(Context context) {
        return "bazipaipan";
    }

    public static String getOperateTag(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static String getCodeTag() {
        return "1.0.1";
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long getCreatedTime() {
        // Seconds, not milliseconds: integer division by 1000 drops the remainder, so 1500 ms
        // gives 1.
        return System.currentTimeMillis() / 1000;
    }

    public static int getFantiParameter() {
        if (fantiCache == -1) {
            Configuration config = BaseApplication.getContext().getResources().getConfiguration();
            // Only a country of exactly "TW" in the application's configuration locale yields 1;
            // any other country, including an empty one, yields 0.
            fantiCache = config.locale.getCountry().equals("TW") ? 1 : 0;
        }
        return fantiCache;
    }

    public static String getLang() {
        // Locale.toString joins language and country with an underscore and the whole string is
        // then lower-cased, so a zh_CN default becomes "zh_cn".
        return Locale.getDefault().toString().toLowerCase();
    }

    public static String getPackage(Context context) {
        return context.getPackageName();
    }
}
