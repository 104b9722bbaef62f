/*
 * Holds one process-wide record of app and device descriptors that ReportManager copies into every
 * log record and user upload. Until init runs, the getters return the defaults ("" or "none") and
 * a null context. init fills the fields from context-based utilities and then reads an online
 * parameter to decide whether to start the crash handler and the ANR monitor. Those monitors read
 * this same instance, so init must come first.
 */
package oms.mmc.performance;

import android.content.Context;

import oms.mmc.performance.crash.CrashHandler;
import oms.mmc.performance.anr.AnrMonitor;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.AppUtils;
import oms.mmc.util.DeviceIdUtils;
import oms.mmc.util.NetworkUtils;

/**
 * APP的信息管理类，目前必须要调用这个类的init才能初始化信息成功
 */
public class AppInfo {
    private static AppInfo instance;
    public String app_id = "";
    public String app_name = "";
    public String app_version = "";
    public String unique_id = "";
    /**
     * Stays "none" until init overwrites it with the operator name reported by NetworkUtils.
     */
    public String phone_operator = "none";
    public String network = "none";
    //渠道
    public String channel = "";
    private Context context;

    private AppInfo() {

    }

    /**
     * Created on first call; later calls return the same object.
     */
    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getChannel() {
        return channel;
    }

    public Context getContext() {
        return context;
    }

    public String getNetwork() {
        return network;
    }

    public String getPhone_operator() {
        return phone_operator;
    }

    public String getUnique_id() {
        return unique_id;
    }

    /**
     * 初始化开始
     *
     * @param context  上下文
     * @param AppId    上报的AppID
     * @param AppName  上报的AppName
     */
    public void init(Context context, String AppId, String AppName) {
        // The context is stored before the monitors start because AnrMonitor.start reads it
        // through getContext and refuses to start when it is null.
        this.context = context;
        app_id = AppId;
        app_name = AppName;
        app_version = AppUtils.getVersionName(context);
        unique_id = DeviceIdUtils.getUniqueId(context);
        phone_operator = NetworkUtils.getNetworkOperatorName(context);
        network = NetworkUtils.getNetWorkTypeName(context);
        channel = StatisticsHelper.getUmengChannel(context);
        //根据在线参数判断需要开启的功能
        String open_functions = OnlineParamManager.getInstance().getKey(context, "mmc_qpm_open", "start、net、crash");
        if (open_functions.contains("crash")) {
            CrashHandler.getInstance().init(context);
        }
        if (open_functions.contains("anr")) {
            AnrMonitor.getInstance().start();
        }
    }
}
