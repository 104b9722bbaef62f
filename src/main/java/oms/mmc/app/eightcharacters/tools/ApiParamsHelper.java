package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.AppUtils;

/**
 * The common "mmc_*" parameters sent with the app's requests to its servers (server time, data
 * reports): version tags, package, channel, app id, language, platform and device.
 */
public class ApiParamsHelper {

    /** Version name of the build the code comes from. */
    public static String getCodeTag() {
        return AppUtils.getVersionName(BaseApplication.getContext());
    }

    /** Version name of the installed app. */
    public static String getOperateTag(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static String getPackage(Context context) {
        return context.getPackageName();
    }

    /** The market channel (UMENG_CHANNEL). */
    public static String getChannel(Context context) {
        return StatisticsHelper.getUmengChannel(context);
    }

    public static String getAppId() {
        return oms.mmc.app.eightcharacters.stats.AppInfo.getAppId();
    }

    /** language_country in lower case, e.g. "zh_cn". */
    public static String getLang() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        return ((lang == null || lang.isEmpty()) ? "zh" : lang) + "_"
                + ((country == null || country.isEmpty()) ? "cn" : country.toLowerCase(Locale.ROOT));
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
