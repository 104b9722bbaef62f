/*
 * Stores show/hide flags for three badge dots in the private "ShowHotDot" SharedPreferences file,
 * one key each. Each is* reader defaults to true when its key is absent, so a dot shows until its
 * matching close* method writes false; nothing in this class writes true again.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class HotDotPrefs {
    public static final String HotDotName = "ShowHotDot";
    /**
     * The trailing underscore is part of the stored key as written; no suffix is appended to it
     * anywhere in this class.
     */
    public static final String SHOW_YUN_CHENG_HOT_DOTKEY = "showYunChengHotDotkey_";
    public static final String SHOW_JIE_YI_HOT_DOTKEY = "showJieYiHotDotkey_";
    public static final String SHOW_YUN_CHENG_HOT_DOTKEY_MAIN = "SpShowYunChengMain";

    /**
     * apply() writes to disk asynchronously but updates the in-memory preferences at once, so a
     * following isBotYunChengRed call already returns false.
     */
    public static void closeBotYunChengRed(Context ctx) {
        SharedPreferences.Editor ed = ctx.getSharedPreferences(HotDotName, Context.MODE_PRIVATE).edit();
        ed.putBoolean(SHOW_YUN_CHENG_HOT_DOTKEY_MAIN, false);
        ed.apply();
    }

    public static void closeYunChengHotDot(Context ctx) {
        SharedPreferences.Editor ed = ctx.getSharedPreferences(HotDotName, Context.MODE_PRIVATE).edit();
        ed.putBoolean(SHOW_YUN_CHENG_HOT_DOTKEY, false);
        ed.apply();
    }

    public static void closeJieYiHotDot(Context ctx) {
        SharedPreferences.Editor ed = ctx.getSharedPreferences(HotDotName, Context.MODE_PRIVATE).edit();
        ed.putBoolean(SHOW_JIE_YI_HOT_DOTKEY, false);
        ed.apply();
    }

    /**
     * 首页底部的运程是否显示红点
     */
    public static boolean isBotYunChengRed(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(HotDotName, Context.MODE_PRIVATE);
        return sp.getBoolean(SHOW_YUN_CHENG_HOT_DOTKEY_MAIN, true);
    }

    public static boolean isShowYunChengHotDot(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(HotDotName, Context.MODE_PRIVATE);
        return sp.getBoolean(SHOW_YUN_CHENG_HOT_DOTKEY, true);
    }

    public static boolean isShowJieYiHotDot(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(HotDotName, Context.MODE_PRIVATE);
        return sp.getBoolean(SHOW_JIE_YI_HOT_DOTKEY, true);
    }
}
