/*
 * Ends the process with System.exit(0) when the app is built debuggable, when a Java debugger is
 * connected, or when /proc reports a tracer. The checks run once at call time and then repeatedly
 * on a pooled background thread that sleeps 500 ms between passes and never leaves its loop.
 * Calling checkDebuggableInNotDebugModel more than once therefore starts another endless task each
 * time.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.taobao.accs.common.ThreadPoolExecutorFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

/**
 * 检测是否有调试器存在
 */
public class DebugDetector {

    /**
     * 检测是否debug的包，并每隔500毫秒监测是否有调试器接入，有的话，直接闪退
     */
    public static void checkDebuggableInNotDebugModel(final Context context) {
        // Checked before anything is scheduled, so a debuggable build exits without starting the
        // polling task.
        if (isDebuggable(context)) {
            System.exit(0);
        }
        ThreadPoolExecutorFactory.execute(new Runnable() {
            @Override
            public void run() {
                // An exception in one pass is printed and the loop continues, so a failed read
                // does not stop later checks.
                while (true) {
                    try {
                        Thread.sleep(500);
                        if (Debug.isDebuggerConnected()) {
                            System.exit(0);
                        }
                        if (isTracerAttached()) {
                            System.exit(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Runs on the calling thread at once, without waiting for the background loop's first 500
        // ms sleep.
        if (isTracerAttached()) {
            System.exit(0);
        }
    }

    /**
     * 检测是否debug模式下的包
     */
    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Only the debuggable flag in the application info is read; any exception counts as
            // not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception excepition) {
            return false;
        }

    }

    /**
     * 读取 /proc/&lt;pid&gt;/status 中的 TracerPid，检测进程是否被跟踪
     */
    private static boolean isTracerAttached() {
        String fileName =
                String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File statusFile = new File(fileName);

        try {
            String line;
            BufferedReader reader = new BufferedReader(new FileReader(statusFile));

            while ((line = reader.readLine()) != null) {
                // A status line such as "TracerPid:\t1234" splits into two parts, and a nonzero
                // number after the colon means another process is tracing this one, while 0 means
                // none. Lines that do not split into exactly two parts, and a missing or
                // unreadable file, lead to false.
                if (line.contains("TracerPid")) {
                    String[] split = line.split(":");
                    if (split.length == 2) {
                        int pid = Integer.parseInt(split[1].trim());
                        if (pid != 0) {
                            return true;
                        }
                    }
                }
            }
            reader.close();

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return false;
    }
}
