package oms.mmc.d.almanac.util;

import android.content.Context;

import java.util.Locale;

import oms.mmc.d.almanac.prefs.AlcPreferences;
import oms.mmc.plug.widget.modul.R;

/**
 * 黄历用的语言代码.
 */
public class LocaleUtils {

    /**
     * 当前生效的资源的语言：0 简体中文，1 繁体中文，2 英文。取自资源 alc_res_config_code，
     * 它在每种语言的 values 目录里各写一个值，所以和界面实际显示的文字一致。
     */
    public static int getResConfigCode(Context context) {
        return context.getResources().getInteger(R.integer.alc_res_config_code);
    }

    /**
     * 用户在黄历设置里选的语言（设置项 "language"）.
     */
    public static int getLanguageCode(Context context) {
        return AlcPreferences.getLanguage(context);
    }

    /**
     * 用户所选语言对应的 Locale（设置项 "language"：0 跟随系统，1 简体中文，2 繁体中文，3 英文）.
     */
    public static Locale getResLocal(Context context) {
        switch (getLanguageCode(context)) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.TRADITIONAL_CHINESE;
            case 3:
                return Locale.ENGLISH;
            default:
                return Locale.getDefault();
        }
    }

    /**
     * 所选地区默认的语言代码（地区：0 中国大陆，1 台湾，2 香港，3 其他国家）：大陆 1 简体，台港 2 繁体，其他 3 英文.
     */
    public static int getLanguageCodeDefautl(Context context) {
        switch (AlcPreferences.getRegion(context)) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 2;
            default:
                return 3;
        }
    }
}
