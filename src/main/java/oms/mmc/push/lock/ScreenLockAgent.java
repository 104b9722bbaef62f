/*
 * Entry point of the screen lock module, held as a lazily created singleton. init must set its
 * static Application and context before getInstance will return. init validates its arguments and
 * calls onApplicationCreated, which registers the handler (DefaultScreenLockHandler when none is
 * given) and prepares the storage, download and broadcast helpers. That method also requests
 * settings, watches for activity destruction and starts LockScreenService. The local-notify
 * configuration is started after a delay, and pending push images are downloaded only in the main
 * process.
 */
package oms.mmc.push.lock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import oms.mmc.push.lock.adapter.SimpleActivityLifecycleCallbacks;
import oms.mmc.push.lock.handler.IActivityObserver;
import oms.mmc.push.lock.handler.IScreenLockHandler;
import oms.mmc.push.lock.handler.impl.DefaultScreenLockHandler;
import oms.mmc.push.lock.model.ScreenLockPushInfoModel;
import oms.mmc.push.lock.receiver.ScreenLockReceiver;
import oms.mmc.push.lock.server.iml.ScreenLockPushInfoController;
import oms.mmc.push.lock.service.LockScreenService;
import oms.mmc.push.lock.util.ScreenLockBroadcastUtil;
import oms.mmc.push.lock.util.ScreenLockDownloadManager;
import oms.mmc.push.lock.util.ScreenLockGreenDaoManager;
import oms.mmc.push.lock.util.ScreenLockSettingHelper;
import oms.mmc.push.lock.util.ScreenLockUIHelper;
import oms.mmc.push.lock.util.ScreenLockUtil;

/**
 * 解锁屏模块入口
 *
 */
public class ScreenLockAgent {

    /**
     * Static so helpers can reach the Application without holding the agent; set only by init.
     */
    private static Application sApplication;
    private static Context sApplicationContext;

    private static String sAppId;

    private IScreenLockHandler mHandler;

    private ScreenLockReceiver.ScreenLockCallback screenLockCallback;

    /**
     * 新建解锁屏模块实例
     *
     * @param application       Application
     * @param screenLockHandler IScreenLockHandler,为null时使用默认实现
     * @param activityObserver  IActivityObserver
     * @param appId             appId
     */
    public static ScreenLockAgent init(Application application,
                                       IScreenLockHandler screenLockHandler,
                                       IActivityObserver activityObserver,
                                       String appId) {
        // Stored before the null checks, so even an init that throws replaces the previous appId.
        sAppId = appId;
        // A null screenLockHandler is allowed, but a null application or activityObserver throws
        // IllegalArgumentException.
        if (application == null) {
            throw new IllegalArgumentException("init 方法传入的Application不能为null喔");
        }
        if (activityObserver == null) {
            throw new IllegalArgumentException("init 方法传入的IActivityObserver不能为null喔");
        }

        sApplication = application;
        sApplicationContext = application.getApplicationContext();

        ScreenLockAgent screenLockAgent = getInstance();
        // Calling init again repeats every setup step on the same instance, including adding
        // another lifecycle callback.
        screenLockAgent.onApplicationCreated(screenLockHandler, activityObserver);

        return screenLockAgent;
    }

    /**
     * 新建解锁屏模块实例
     *
     * @param application      Application
     * @param activityObserver IActivityObserver
     * @param appId            appId
     */
    public static ScreenLockAgent init(Application application,
                                       IActivityObserver activityObserver,
                                       String appId) {
        return init(application, null, activityObserver, appId);
    }

    /**
     * 应用全局Application
     */
    public static Application getApplication() {
        return sApplication;
    }

    /**
     * 应用全局Application Context
     */
    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    /**
     * 获取唯一实例
     */
    public static ScreenLockAgent getInstance() {
        // Any use before init fails with NullPointerException; the instance itself is created on
        // first access to SingleHolder.
        if (sApplicationContext == null) {
            throw new NullPointerException("请先调用Init初始化方法进行初始化");
        }

        return SingleHolder.instance;
    }

    /**
     * 请求在线配置
     */
    public static void obtainOnlineSetting() {
        // Static and not guarded by getInstance, so before init the context and appId passed on
        // are both null.
        LocalNotifyScreenLockController.getInstance().requestLocalNotifyScreenLockConfig(getApplicationContext(), sAppId);
    }

    private ScreenLockAgent() {
    }

    public ScreenLockReceiver.ScreenLockCallback getScreenLockCallback() {
        return screenLockCallback;
    }

    public IScreenLockHandler getScreenLockHandler() {
        return mHandler;
    }

    /**
     * Application监听到了Application#onCreate()方法
     *
     * @param screenLockHandler 自定义处理器
     * @param activityObserver  Activity的生命周期监听
     */
    protected void onApplicationCreated(IScreenLockHandler screenLockHandler,
                                        IActivityObserver activityObserver) {
        Context context = ScreenLockAgent.getApplicationContext();
        // ScreenLockUtil is initialised first; its postDelayed and getApplicationContext are used
        // later in this setup.
        ScreenLockUtil.holdContextAndInit(context);

        // getInstance succeeds here because init has already set the context.
        if (screenLockHandler == null) {
            getInstance().registerScreenLockHandler(new DefaultScreenLockHandler());
        } else {
            getInstance().registerScreenLockHandler(screenLockHandler);
        }

        ScreenLockGreenDaoManager.init(context /* Application Context */);

        // The table is initialised before startDownloadNoDownloadPushImage below queries it.
        ScreenLockPushInfoController controller = new ScreenLockPushInfoController();
        controller.initTable(context /* Application Context */);

        ScreenLockDownloadManager.init(context /* Application Context */);

        ScreenLockBroadcastUtil.registerInsertScreenPushBroadcastReceiver();

        ScreenLockSettingHelper.requestScreenLockSetting(getApplicationContext(), sAppId);

        registerLastActivityLifecycle(activityObserver);

        // 注册解锁屏解锁之后的广播
        ScreenLockBroadcastUtil.registerScreenLockUnlockBroadcast();

        // 请求本地消息解锁屏设置
        obtainOnlineSetting();

        // Configuration is deferred by 600 through ScreenLockUtil and is not forced, so it still
        // honours the cache-time check.
        ScreenLockUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 启动本地消息推送解锁屏数据配置
                LocalNotifyScreenLockController.getInstance().startConfigLocalNotifyScreenLock(getApplicationContext());
            }
        }, 600);

        // Android creates the Application in every process of the app, so this limits pending
        // downloads to the main process.
        if (ScreenLockUtil.mainProcess(getApplicationContext())) {
            startDownloadNoDownloadPushImage();
        }

        startScreenLockService();
    }

    private void registerLastActivityLifecycle(final IActivityObserver activityObserver) {
        getApplication().registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == null) {
                    return;
                }

                // The observer names the class whose destruction counts as the app closing.
                // Matching is by exact class equality, so subclasses do not trigger
                // restoreAppIsScreenLockOpenFlag.
                Class lastCloseActivityClass = activityObserver.onRegisterLastCloseActivityClass();
                if (lastCloseActivityClass != null && activity.getClass() == lastCloseActivityClass) {
                    ScreenLockSettingHelper.restoreAppIsScreenLockOpenFlag();
                }
            }
        });
    }

    /**
     * 开始下载本地未下载完成的推送消息的图片
     */
    public static void startDownloadNoDownloadPushImage() {
        ScreenLockPushInfoController controller = new ScreenLockPushInfoController();
        // Each record not yet downloaded starts its own download with its id, image URL and import
        // type; a null or empty list does nothing.
        List<ScreenLockPushInfoModel> list = controller.queryAllNoDownloadPushInfo();
        if (list != null && list.size() > 0) {
            for (ScreenLockPushInfoModel infoModel : list) {
                ScreenLockUIHelper.startDownloadPushImage(ScreenLockUtil.getApplicationContext(),
                        infoModel.getPushInfoId(),
                        infoModel.getImageUrl(),
                        infoModel.getImportType(), null);
            }
        }
    }

    public void registerScreenLockHandler(IScreenLockHandler handler) {
        // Replaces any earlier handler; callers such as BaseScreenLockActivity.onScrollFinishAfter
        // use whatever is set here.
        mHandler = handler;
    }

    public ScreenLockAgent setScreenLockCallback(ScreenLockReceiver.ScreenLockCallback screenLockCallback) {
        // Returns this so the call can be chained after init.
        this.screenLockCallback = screenLockCallback;
        return this;
    }

    private static final class SingleHolder {
        private static final ScreenLockAgent instance = new ScreenLockAgent();
    }

    public void startScreenLockService() {
        Intent intent = new Intent(getApplicationContext(), LockScreenService.class);
        // Any exception from startService, such as when background starts are not allowed, is
        // ignored, so the service may simply not run.
        try {
            ScreenLockAgent.getApplicationContext().startService(intent);
        } catch (Exception e) {

        }
    }

}
