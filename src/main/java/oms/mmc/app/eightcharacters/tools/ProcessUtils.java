package oms.mmc.app.eightcharacters.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;

/**
 * Which process of the app this is. The main process is named exactly after the package; the
 * others carry a suffix such as ":pushcore".
 */
public class ProcessUtils {

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess() {
        Context context = BaseApplication.getContext();
        String name = getCurrentProcessName(context);
        // An unknown name counts as the main process, so the app is never left without its setup.
        return TextUtils.isEmpty(name) || name.equals(context.getPackageName());
    }
}
