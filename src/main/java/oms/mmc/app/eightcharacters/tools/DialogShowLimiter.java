/*
 * Caps how often a dialog may show within 24 hours at an online-configured count (default 3),
 * keeping the count and last show time in a caller-named SharedPreferences file; init must be
 * called first or every check returns false, and each true result records the show.
 */
package oms.mmc.app.eightcharacters.tools;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class DialogShowLimiter {
    private static Application application;

    //24小时内最多显示在线配置的次数（默认3次）；staySpName：SharedPreferences的文件名；param：在线参数的key
    public static boolean getCanShowYqwDialog(String staySpName, String param) {
        if (application == null) {
            return false;
        } else {
            SharedPreferences sharedPreferences = application.getSharedPreferences(staySpName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();

            long lastTime = sharedPreferences.getLong("lastTime", 0);
            int showTime = sharedPreferences.getInt("showTime", 0);

            if (lastTime == 0) {
                edit.putInt("showTime", showTime + 1);
                edit.putLong("lastTime", System.currentTimeMillis());
                edit.apply();
                return true;
            } else if (System.currentTimeMillis() - lastTime >= 24 * 60 * 60 * 1000) {
                edit.putLong("lastTime", 0);
                edit.putInt("showTime", 1);
                edit.apply();
                return true;
            } else if (showTime >= OnlineConfigUtils.getOnlineConfigNum(param, 3)) {
                return false;
            } else {
                edit.putInt("showTime", showTime + 1);
                edit.putLong("lastTime", System.currentTimeMillis());
                edit.apply();
                return true;
            }
        }
    }

    public static void init(Application app) {
        application = app;
    }
}
