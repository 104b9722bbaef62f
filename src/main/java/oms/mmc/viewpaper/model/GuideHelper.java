/*
 * Holds settings for a guide pager screen on a shared instance and launches ViewPagerActivity,
 * which presumably reads them back through getIntance. The settings are an app key, guide and
 * indicator image arrays, an ad bar background and a JSON string. JSONDATA starts from a
 * Base64-decoded constant and can be replaced through setJsonData. The static helpers keep a
 * per-version flag in the default SharedPreferences. The setters are synchronized and the getters
 * are not.
 */
package oms.mmc.viewpaper.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Objects;

import oms.mmc.codec.Base64Codec;
import oms.mmc.util.AppUtils;
import oms.mmc.util.Logger;
import oms.mmc.viewpaper.viewpager.ViewPagerActivity;

public class GuideHelper {

    private String appKey;
    private int adInfoBg; //广告条的背景颜色
    private int[] guideImages;
    private int[] pointImages;
    public String JSONDATA;
    /**
     * volatile so that the double-checked locking in getIntance publishes a fully built instance.
     */
    static volatile GuideHelper instance;

    private boolean isLoadGuide;

    /**
     * A decode failure is printed and leaves JSONDATA null.
     */
    public GuideHelper() {
        try {
            JSONDATA = new String(Base64Codec.decode("W3sicG9zdHRpbWUiOiIxNDA3OTk5MTg4IiwiYXBwa2V5IjoiTVRnd09XTXhNRE16WVRNNFlqQXkiLCJhcHB2ZXJzaW9uIjoiMy44LjMiLCJhcHB1cmwiOiJodHRwOlwvXC9vcGVuYm94Lm1vYmlsZW0uMzYwLmNuXC9pbmRleFwvZFwvc2lkXC8yMjU2MDQiLCJpc2VuYWJsZSI6IjEiLCJzaG93dHlwZSI6IjEiLCJhcHBkb3dubG9hZHR5cGUiOiIxIiwiaWQiOiI2IiwiYXBwdGl0bGUiOiLmi6nml6XnpZ7lmags5Ye66Zeo5aW95biu5omL77yBIiwiYmdkb3dubG9hZHR5cGUiOiIxIiwiYXBwbmFtZSI6IumhuuWOhiIsImFwcHR5cGUiOiIwIiwicGFrbmFtZSI6Im9tcy5tbWMuYXBwLmFsbWFuYWNfaW5sYW5kIiwiaW1ndXJsIjoiaHR0cDpcL1wvczEwMy5nZ3dhbi5jb21cL0ltYWdlc1wvZGFvbGlhbmc0LnBuZyJ9XQ=="));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public String getAppKey() {
        if (appKey == null) {
            // Throws NullPointerException with the message whenever appKey is unset, so setAppkey
            // must be called before this.
            Objects.requireNonNull(appKey, "请设置Appkey!!");
        }
        return appKey;
    }

    public void setAppkey(String appkey) {
        this.appKey = appkey;
    }

    public static GuideHelper getIntance() {
        if (instance == null) {
            synchronized (GuideHelper.class) {
                if (instance == null) {
                    instance = new GuideHelper();
                }
            }
        }
        return instance;
    }


    /**
     * The installed version name is appended, for example "action_first_key_1.2.0". If the lookup
     * throws, the bare prefix is used instead.
     */
    static String first_key = "action_first_key_";

    /**
     * Returns false until setNotFirst has been called for the current version name; after an
     * upgrade the key changes and the result is false again.
     */
    public static boolean isFirstAction(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        String key = first_key;
        try {
            String version = AppUtils.getVersionName(context);
            key = first_key.concat(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pre.getBoolean(key, false);
    }


    public static void setNotFirst(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        String key = first_key;
        try {
            String version = AppUtils.getVersionName(context);
            key = first_key.concat(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commit() writes synchronously, so a following isFirstAction sees the new value.
        pre.edit().putBoolean(key, true).commit();
    }


    public String getJsonData() {
        return JSONDATA;
    }

    public synchronized void setJsonData(String jSONDATA) {
        JSONDATA = jSONDATA;
    }

    public synchronized void setIsLoadGuide(boolean isLoadGuide) {
        this.isLoadGuide = isLoadGuide;
    }

    public boolean getIsLoadGuide() {
        return isLoadGuide;
    }

    public synchronized void setGuideImage(int[] image) {
        this.guideImages = image;
    }

    public int[] getGuideImage() {

        // When no array has been set, logs the problem and returns null.
        if (guideImages == null) {
            Logger.e("请设置引导图的图片数组！");
            return null;
        }
        return guideImages;
    }

    public synchronized void setPointImage(int[] pointImage) {
        this.pointImages = pointImage;
    }

    public int[] getPointImage() {
        return pointImages;
    }

    public void startGuideActivity(Context context) {
        try {
            Intent intent = new Intent(context, ViewPagerActivity.class);
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any launch failure is rethrown as a NullPointerException naming the manifest entry;
            // the original exception is only printed.
            throw new NullPointerException("请在Mainfest.xml 注册声明  oms.mmc.viewpaper.viewpager.ViewPagerActivity");
        }
    }

    public int getAdInfoBg() {
        return adInfoBg;
    }

    public void setAdInfoBg(int adInfoBg) {
        this.adInfoBg = adInfoBg;
    }


}
