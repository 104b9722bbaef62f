/*
 * Prepares shared services once, when the process's Application is created. onCreate runs a fixed
 * sequence: storage, analytics, modules, debug flag, logging, and last the version helper. Each
 * step is a protected hook, so a subclass can replace one while the order stays. The static
 * getMMCVersionHelper finds the helper from any Context.
 */
package oms.mmc.app;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import oms.mmc.app.delegate.ModuleInitializer;
import oms.mmc.common.PackageInfoUtils;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.Logger;
import oms.mmc.util.SharedPrefsMigrator;
import oms.mmc.version.VersionManagerCenter;

/**
 * Mmc Application 类，添加MMC 基础库
 *
 */
public class MMCApplication extends Application {

    private VersionManagerCenter versionHelper;

    /**
     * 初始化组件(这个应该不需要重写）
     */
    private void initComponents() {

        // The version helper stays null until the last step, so nothing earlier in this sequence
        // can get it.
        initStorage();
        initUmeng();
        initModules();
        initDebugMode();
        initLogging();
        initVersionHelper();
    }

    /**
     * 各个业务的初始化都在 Module Initializer 中去实现。
     */
    protected void initModules() {
        ModuleInitializer.init(this);
    }

    /**
     * 判断是否调试模式
     */
    protected void initDebugMode() {
        // Debug logging is turned on only when the package fingerprint equals this fixed value,
        // compared without regard to case.
        final boolean mode = "67F9AFC6729316FEDFBE540A68BD481774CDB695".equalsIgnoreCase(PackageInfoUtils.getPackageFingprint(this));
        Logger.setDebug(mode);
    }

    /**
     * 日志系统预留接口
     */
    protected void initLogging() {
        StatisticsHelper.setupLog(this);
    }

    protected void initStorage() {
        MMKV.initialize(this);
        SharedPrefsMigrator.getInstance();
        SharedPrefsMigrator.asyncSp2mmkv(this);
    }

    protected void initUmeng() {
        StatisticsHelper.setupUmeng(this);
    }

    protected void initVersionHelper() {
        versionHelper = new VersionManagerCenter();
    }

    public VersionManagerCenter getMMCVersionHelper() {
        return versionHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initComponents();
    }

    /**
     * @param context 需要使用的地方
     */
    public static VersionManagerCenter getMMCVersionHelper(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Returns null instead of throwing when the app's Application is another class, so callers
        // have to check the result.
        if (!(applicationContext instanceof MMCApplication)) {
            // 请设置 Application 为 MMCApplication
            return null;
        }

        MMCApplication application = (MMCApplication) applicationContext;
        return application.getMMCVersionHelper();
    }

}
