/*
 * Runs app startup in two phases. attachBaseContext sets up MMKV storage, starts a startup timer
 * when privacy consent is already stored, and installs MultiDex. onCreate publishes the context
 * and copies the test flag to three libraries. In the main process it then sets up the risk SDK,
 * payment, the MelteRio service, a default calendar type, the dialog limiter and the image,
 * refresh and SVGA helpers. Any other process only gets a separate WebView data directory. The
 * timer is stopped at the end of onCreate under the same consent check, so it is only ever stopped
 * after it was started.
 */
package oms.mmc.app.eightcharacters;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebView;

import com.talvavan.pay.PayHelper;
import com.velviria.service.ServiceManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import me.jessyan.autosize.AutoSizeCompat;

import oms.mmc.app.eightcharacters.compent.PayEventHandler;
import oms.mmc.app.eightcharacters.tools.DialogShowLimiter;
import oms.mmc.app.eightcharacters.tools.FastGlideImageLoader;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;
import oms.mmc.app.eightcharacters.tools.ProcessUtils;
import oms.mmc.app.eightcharacters.tools.SVGAAnimationPlayer;
import oms.mmc.fast.base.config.Config;
import oms.mmc.fast.base.image.ImageManager;
import oms.mmc.fast.base.util.ContextProvider;
import oms.mmc.performance.process.StartupTimer;
import oms.mmc.melterio.MelteRioServiceImpl;
import oms.mmc.util.AppUtils;
import oms.mmc.util.Logger;
import oms.mmc.version.MainUIVersionManager;
import oms.mmc.version.VersionManagerCenter;
import oms.mmc.bcdialog.config.BCDialogConfig;
import oms.mmc.bcpage.config.BCPageConfig;
import oms.mmc.bcview.config.BCConfig;
import oms.mmc.app.eightcharacters.compent.DefaultMessageHandler;

public class EightCharactersApplication extends BaseApplication {
    /**
     * 初始化日历类型
     */
    private void initCalendarType() {
        // -1 marks a missing key. The default of 1 is written only then, so a value already stored
        // is never overwritten on later launches.
        SharedPreferences sp = getSharedPreferences("calendarType", Context.MODE_PRIVATE);
        int type = sp.getInt("calendarType", -1);
        if (type == -1) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("calendarType", 1);
            edit.apply();
        }
    }

    /**
     * 初始化TingZhi服务
     */
    private void initMelteRioService() {
        // The service is initialised before it is registered, so ServiceManager only receives a
        // set-up instance.
        MelteRioServiceImpl melteRioService = new MelteRioServiceImpl();
        melteRioService.init(this);
        ServiceManager.getInstance().setupMelteRioService(melteRioService);
    }

    private void initFastBase() {
        ImageManager.getInstance().setImageLoader(new FastGlideImageLoader());
        initSmartRefresh();
        initSvgaCache();
        // initAutoSize is stored as a callback and is not run here. It runs whenever Config
        // invokes it before generating layout params.
        Config.beforeGenerateLayoutParams = this::initAutoSize;
    }


    private void initPay() {
        // The pay setup takes the isTest flag, so payment runs in test or live mode to match it.
        PayHelper.setUpPay(isTest, "YOUR_PAY_APP_ID", "YOUR_PAY_APP_SECRET",
                new PayEventHandler());
    }

    private void initSvgaCache() {
        SVGAAnimationPlayer.installHttpResponseCache(this);
    }

    private void initTestFlags() {
        // Debug logging is turned off whatever isTest holds. The three lines below only copy
        // isTest.
        Logger.setDebug(false);
        BCDialogConfig.IS_TEST = isTest;
        BCPageConfig.IS_TEST = isTest;
        BCConfig.IS_TEST = isTest;
    }

    private void initSmartRefresh() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // The header creator runs once for each refresh layout, so every header gets these
            // primary colours.
            layout.setPrimaryColorsId(R.color.white, R.color.eightcharacters_color_black_main);
            return new ClassicsHeader(context);
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    private void initAutoSize() {
        AutoSizeCompat.autoConvertDensityOfGlobal(getApplicationContext().getResources());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MMKV is set up first, ahead of the privacy flag read on the next line.
        MMKV.initialize(base);
        boolean agreePrivacy = PrivacyPreferences.getInstance().getIsAgreePrivacy();
        // Timing starts only with stored consent. onCreate checks the same flag before it calls
        // end.
        if (agreePrivacy) {
            StartupTimer.getInstance().start(base);
        }
        super.attachBaseContext(base);
        // MultiDex is installed after super.attachBaseContext, because it needs the attached base
        // context.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    protected void initVersionHelper() {
        super.initVersionHelper();
        //配置版本管理中心
        VersionManagerCenter mmcVersionHelper = getMMCVersionHelper();
        mmcVersionHelper.setPayVersionManager(DefaultMessageHandler.class);
        mmcVersionHelper.setMainUIVersionManager(MainUIVersionManager.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is published before any of the init calls below run.
        ContextProvider.getInstance().context = getApplicationContext();
        initTestFlags();
        // Only the main process runs the full SDK and UI setup. Other processes skip it and only
        // adjust WebView storage.
        if (ProcessUtils.isMainProcess()) {
            // isGM passes true only when the APP_TAGS property equals "GM".
            RiskSdkBootstrap.initRiskSdk(this, isGM());
            initPay();
            initMelteRioService();
            initCalendarType();
            DialogShowLimiter.init(this);
            initFastBase();
        } else {
            webviewSetPath();
        }

        //结束启动时间统计
        boolean agreePrivacy = PrivacyPreferences.getInstance().getIsAgreePrivacy();
        if (agreePrivacy) {
            StartupTimer.getInstance().end();
        }
    }

    //多进程才会使用
    public void webviewSetPath() {
        // Application.getProcessName and setDataDirectorySuffix both exist only from API 28. Below
        // that, this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String pid = Application.getProcessName();
            // Each process whose name differs from the package name, for example "pkg:web", gets
            // its own WebView data directory suffix. setDataDirectorySuffix throws if WebView was
            // already used in the process, so the exception is caught and printed.
            if (!AppUtils.getPackageInfo(this).packageName.equals(pid)) {
                try {
                    WebView.setDataDirectorySuffix(pid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
