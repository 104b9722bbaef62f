/*
 * Starts the app's third-party services from a single shared AppConfig in two phases.
 * initApplication, run with the Application, sets up the HTTP client, customer service, crash
 * reporting, push, SDK settings and login message handling; initMainActivity, run with an
 * Activity, checks for updates, requests online parameters, may show launch guides and uploads
 * login and device info. Both phases stop early until setAppConfig has supplied a config: the
 * first returns silently, the second shows a toast. initLogPick separately sends user or device
 * records to EventTracker.
 */
package f.d.config;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import app.track.EventTracker;
import app.config.SdkSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.velviria.core.share.LaunchGuideManager;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.LoginApi;
import oms.mmc.app.eightcharacters.login.LoginConfig;
import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.push.core.PushCoordinator;
import com.velviria.push.core.stats.PushHelper;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import oms.mmc.span.OnlineParamManager;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.DeviceChecker;
import oms.mmc.util.DeviceIdUtils;
import oms.mmc.util.Logger;
import oms.mmc.version.update.VersionUpdater;

/**
 * 应用初始化
 */
public class AppInitializer {

    /**
     * Starts true, so launch guides show unless setHandleLaunch(false) is called before
     * initMainActivity.
     */
    private boolean handleLaunch = true;
    /**
     * Every init step below reads it with no null check of its own, so the guards in
     * initApplication and initMainActivity are what keep them from a null config.
     */
    public AppConfig appConfig;

    /**
     * The one instance lives in Holder and is built the first time this is called.
     */
    public static AppInitializer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Cancels the shared LaunchGuideManager, the same one showShareGuide uses.
     */
    public void destroyMainActivity(Activity context) {
        LaunchGuideManager.getInstance().cancel();
    }

    public void initApplication(Application application) {
        if (appConfig == null) return;
        // 初始化参数
        initOkGo(application);
        initCustomerService(application);
        initCrashReport(application);
        initPush(application);
        initSettings(application);
        initMsgHandler(application);
    }

    /**
     * With a logged-in user, sends a userLink record and a userAdd record filled from the profile,
     * birthday and gender turned into text by appending an empty string; otherwise sends a single
     * userAdd keyed by the device's unique id. Both branches attach the push device token, and no
     * appConfig value is read.
     */
    public void initLogPick(Activity activity) {
        //关联用户信息
        if (LoginManager2.getMsgHandler().isLogin()) {
            TalvavanUserInFo userInFo = LoginManager2.getMsgHandler().getUserInFo();
            EventTracker.getInstance().userLink()
                    .putAppUserId(userInFo.getUserId())
                    .putPhone(userInFo.getPhone())
                    .build().logConvertJson();
            //用户信息表添加用户信息
            EventTracker.getInstance().userAdd()
                    .putAppUserId(userInFo.getUserId())
                    .putPhoneNumber(userInFo.getPhone())
                    .putUserName(userInFo.getNickName())
                    .putUserBirthday(userInFo.getBirthday() + "")
                    .putUserGender(userInFo.getGender() + "")
                    .putUserMail(userInFo.getEmail())
                    .putUserTokenUmeng(PushHelper.getDeviceToken(activity))
                    .build().logConvertJson();
        } else {
            EventTracker.getInstance().userAdd()
                    .putAppUserId(DeviceIdUtils.getUniqueId(activity))
                    .putUserTokenUmeng(PushHelper.getDeviceToken(activity))
                    .build().logConvertJson();
        }
    }

    public void initMainActivity(Activity activity, OnlineParamManager.OnlineDataCallback callback) {
        // Without a config it shows a toast and returns before any step runs.
        if (appConfig == null) {
            Toast.makeText(activity, "请设置应用参数", Toast.LENGTH_LONG).show();
            return;
        }
        //版本更新
        VersionUpdater.getInstance().checkUpdate(activity, appConfig.getAppId_V1(), appConfig.isGm());
        // 在线参数
        OnlineParamManager.getInstance().requestOnlineData(activity, appConfig.getAppId_V1(), callback);
        if (handleLaunch) {
            showShareGuide(activity);
        }
        LoginApi.uploadInfo(activity);
        DeviceChecker.check(activity);
    }

    /**
     * The channel tag comes from StatisticsHelper rather than appConfig.getChannel; Logger.Debug
     * is passed to the crash-report init and, when set, also marks the device as a development
     * device.
     */
    private void initCrashReport(Application application) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(StatisticsHelper.getUmengChannel(application));
        CrashReport.initCrashReport(application, appConfig.getBuglyKey(), Logger.Debug, strategy);

        if (Logger.Debug) {
            CrashReport.setIsDevelopmentDevice(application, true);
        }
    }

    /**
     * One OkHttpClient serves the requests: bodies are logged only when Logger.Debug is set, read,
     * write and connect each time out after 15 s, cookies persist in a database store, caching is
     * off and the retry count is zero; channel and appId_V1 are passed to addMMCCommonParams.
     */
    private void initOkGo(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("[AppHttp][Example]");       //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(Logger.Debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);       //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        //超时时间设置
        builder.readTimeout(15000L, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(15000L, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);   //全局的连接超时时间
        // 存储
        builder.cookieJar(new CookieJarImpl(new com.lzy.okgo.cookie.store.DBCookieStore(application)));
        OkGo.getInstance().init(application)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)
                .addMMCCommonParams(appConfig.getChannel(), appConfig.getAppId_V1())
                .setRetryCount(0);
    }

    private void initSettings(Application context) {
        SdkSettings setting = SdkSettings.getSetting();
        // The log-pick number and appId_V1 go to SdkSettings.
        setting.init(context, appConfig.getLogPickNum(), appConfig.getAppId_V1());
    }

    private void initMsgHandler(Application context) {
        LoginManager2.getMsgHandler().setMsgClick(new LoginConfig());
        LoginManager2.getMsgHandler().init(context);
    }

    private void initCustomerService(final Application application) {
        Unicorn.init(application, appConfig.getQiyuKey(), null, new UnicornImageLoader() {
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                // Synchronous loads always return null; images arrive only through loadImage.
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, final ImageLoaderListener imageListener) {
                // A width or height of zero or less sends both to Target.SIZE_ORIGINAL, so width 0
                // with height 200 still loads the full-size image.
                if (width <= 0 || height <= 0) {
                    width = Target.SIZE_ORIGINAL;
                    height = Target.SIZE_ORIGINAL;
                }
                Glide.with(application).asBitmap().load(uri).into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The listener may be null, so each callback checks it; a failed load
                        // reports null in place of the error drawable.
                        if (imageListener != null) {
                            imageListener.onLoadFailed(null);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (imageListener != null) {
                            imageListener.onLoadComplete(resource);
                        }
                    }
                });
            }
        });
    }

    private void initPush(Application context) {
        PushCoordinator coordinator = PushCoordinator.getInstance();
        // Uses the same handler that the launch guides receive.
        coordinator.setCustomerMsgHandler(appConfig.getHandler());
        coordinator.register(context, null);
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Guide 1 is loaded and shown right away; guide 2 is shown only from the callback after its
     * data loads, and a failed or empty download shows nothing.
     */
    private void showShareGuide(final Activity context) {
        final LaunchGuideManager activityLaunchGuideManager = LaunchGuideManager.getInstance();     // 启动引导页
        activityLaunchGuideManager.loadData(context, 1);
        activityLaunchGuideManager.showGuide(context, 1, appConfig.getHandler());
        activityLaunchGuideManager.loadData(context, 2, new LaunchGuideManager.GuideCallback() {
            @Override
            public void showGuide() {
                activityLaunchGuideManager.showGuide(context, 2, appConfig.getHandler());
            }

            @Override
            public void downloadFailOrNull() {
            }
        });
    }

    /**
     * Returns this for chaining; the flag is read only in initMainActivity, so it must be set
     * before that call.
     */
    public AppInitializer setHandleLaunch(boolean handleLaunch) {
        this.handleLaunch = handleLaunch;
        return this;
    }

    private static class Holder {
        /**
         * Created when Holder is first loaded, on the first getInstance call.
         */
        private final static AppInitializer INSTANCE = new AppInitializer();
    }

    /**
     * Private, so getInstance is the only way to reach the instance.
     */
    private AppInitializer() {
    }
}
