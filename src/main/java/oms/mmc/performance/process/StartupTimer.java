/*
 * Measures app launch time in the main process only. start stores the clock; end computes the
 * elapsed millis and, when the online parameter allows it, saves and uploads a startup entry
 * through ReportManager. Both methods stop early when the process name differs from the package
 * name. end also uploads user info unless ReportManager reports that it was already uploaded.
 */
package oms.mmc.performance.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

import oms.mmc.span.OnlineParamManager;
import oms.mmc.performance.AppInfo;
import oms.mmc.performance.ReportManager;

import org.json.JSONObject;

public class StartupTimer {
    private long startTime;

    public static StartupTimer getInstance() {
        return InstanceHolder.instance;
    }

    private StartupTimer() {}

    /**
     * Looks the pid up in the running process list. It returns null when the list is null or has
     * no match, which makes start and end do nothing.
     */
    private String getProcessName(Context context, int processId) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == processId) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 启动结束
     */
    public void end() {
        Context context = AppInfo.getInstance().getContext();
        if (context == null){
            return;
        }

        final String procName = getProcessName(AppInfo.getInstance().getContext(), Process.myPid());
        if (procName == null || !procName.equalsIgnoreCase(AppInfo.getInstance().getContext().getPackageName())) {
            return;
        }

        // start must have run first in this process. Otherwise startTime is 0, val equals the
        // whole epoch time, far above 10000, and nothing is recorded.
        final long val = System.currentTimeMillis() - this.startTime;

        // 去除启动时间过长埋点
        if (val > 10000) {
            return;
        }

        OnlineParamManager paramManager = OnlineParamManager.getInstance();
        // The default value names start, net and crash, so startup is reported unless the server
        // value leaves out "start".
        String uploadType = paramManager.getKey(AppInfo.getInstance().getContext(), "mmc_qpm_open", "start、net、crash");
        if (uploadType.contains("start")) {
            //保存日志
            JSONObject countObject = ReportManager.getInstance().getCountTimeParams(val);
            ReportManager.getInstance().saveLogData(countObject);

            ReportManager.getInstance().upLoadData();
        }

        //上传设备信息
        if (!ReportManager.getInstance().isUploadUser()) {
            ReportManager.getInstance().uploadUserInfo();
        }
    }

    public void start(Context context) {
        if (context == null){
            return;
        }

        final String procName = getProcessName(context, Process.myPid());

        if (procName == null || !procName.equalsIgnoreCase(context.getPackageName())) {
            return;
        }

        //获得开始启动的时间
        this.startTime = System.currentTimeMillis();
    }

    /**
     * The instance is created on the first getInstance call, and class initialization keeps it
     * single across threads.
     */
    private static class InstanceHolder {
        private static final StartupTimer instance = new StartupTimer();
    }
}
