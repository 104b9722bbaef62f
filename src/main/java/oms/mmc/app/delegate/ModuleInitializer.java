package oms.mmc.app.delegate;

import android.app.Application;

import f.d.config.AppConfig;
import f.d.config.AppInitializer;
import oms.mmc.app.eightcharacters.compent.LaunchHandler;
import oms.mmc.performance.AppInfo;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.AppUtils;

/**
 * Sets up the business modules of the process (called from MMCApplication.initModules) with a
 * config read from the asset app.properties: the performance module's AppInfo (which installs the
 * crash handler), then AppInitializer (OkGo, customer service, Bugly, push with the app's push
 * handler, tracking settings, login handler).
 */
public class ModuleInitializer {

    public static void init(Application application) {
        AppConfig config = new AppConfig()
                .setAppId_V1(AppShareHelper.getAppProperties(application, "APP_ID_V1"))
                .setAppId_V3(AppShareHelper.getAppProperties(application, "APP_ID_V3"))
                .setBuglyKey(AppShareHelper.getAppProperties(application, "BUGLY_KEY"))
                .setQiyuKey(AppShareHelper.getAppProperties(application, "QIYU_KEY"))
                .setLogPickNum(AppShareHelper.getAppProperties(application, "LOG_PICK_NUM"))
                .setChannel(StatisticsHelper.getUmengChannel(application))
                .setGm("GM".equals(AppShareHelper.getAppProperties(application, "APP_TAGS")))
                .setHandler(new LaunchHandler(LaunchHandler.ACTION_TYPE.ACTION_PUSH));
        // AppInfo and StartupTimer read online parameters before the home first requests them.
        OnlineParamManager.getInstance().setAppId(config.getAppId_V1());
        AppInfo.getInstance().init(application, config.getAppId_V1(), AppUtils.getAppName(application));
        AppInitializer initializer = AppInitializer.getInstance();
        initializer.setAppConfig(config);
        initializer.initApplication(application);
    }

    private ModuleInitializer() {
    }
}
