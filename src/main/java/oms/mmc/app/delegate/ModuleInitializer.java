package oms.mmc.app.delegate;

import android.app.Application;

import f.d.config.AppConfig;
import f.d.config.AppInitializer;
import oms.mmc.performance.crash.CrashHandler;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.AppShareHelper;

/**
 * Sets up the business modules of the process (called from MMCApplication.initModules): the crash
 * handler, then AppInitializer (OkGo, customer service, Bugly, push, tracking settings, login
 * handler) with a config read from the asset app.properties.
 */
public class ModuleInitializer {

    public static void init(Application application) {
        CrashHandler.getInstance().init(application);

        AppConfig config = new AppConfig()
                .setAppId_V1(AppShareHelper.getAppProperties(application, "APP_ID_V1"))
                .setAppId_V3(AppShareHelper.getAppProperties(application, "APP_ID_V3"))
                .setBuglyKey(AppShareHelper.getAppProperties(application, "BUGLY_KEY"))
                .setQiyuKey(AppShareHelper.getAppProperties(application, "QIYU_KEY"))
                .setLogPickNum(AppShareHelper.getAppProperties(application, "LOG_PICK_NUM"))
                .setChannel(StatisticsHelper.getUmengChannel(application))
                .setGm("GM".equals(AppShareHelper.getAppProperties(application, "APP_TAGS")));
        AppInitializer initializer = AppInitializer.getInstance();
        initializer.setAppConfig(config);
        initializer.initApplication(application);
    }

    private ModuleInitializer() {
    }
}
