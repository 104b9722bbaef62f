package oms.mmc.d.almanac.util;

import android.content.Context;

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
}
