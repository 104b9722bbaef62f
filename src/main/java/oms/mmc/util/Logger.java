package oms.mmc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具.
 * <p>
 * Errors and warnings go to android.util.Log while {@link #Debug} is on. When writing is enabled
 * and a log folder is set ({@link #setEnableWriteLog}, {@link #setupLogDir}), they are also
 * appended to a file of the day in that folder, which StatisticsHelper later uploads and deletes.
 */
public class Logger {

    private static final String DEFAULT_TAG = "MMC";

    /**
     * Debug mode of the whole app: logcat output, sandbox servers and debug-only screens follow it.
     */
    public static boolean Debug = false;

    private static boolean sEnableWriteLog = false;

    private static String sLogDir;

    public static void setDebug(boolean debug) {
        Debug = debug;
    }

    /**
     * 是否把错误日志写到文件
     */
    public static void setEnableWriteLog(boolean enable) {
        sEnableWriteLog = enable;
    }

    /**
     * 设置日志文件目录
     */
    public static void setupLogDir(String dir) {
        sLogDir = dir;
    }

    /**
     * The folder given to setupLogDir; "" while none is set.
     */
    public static String getLogDir() {
        return sLogDir == null ? "" : sLogDir;
    }

    /**
     * One header line per field (app, version, device, system) put before each uploaded log file.
     */
    public static String getDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("package=").append(context.getPackageName()).append("\n");
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("versionName=").append(info.versionName).append("\n");
            sb.append("versionCode=").append(info.versionCode).append("\n");
        } catch (Exception e) {
            // The package is the running app's own, so this is not expected; the header goes on
            // without the version.
        }
        sb.append("brand=").append(Build.BRAND).append("\n");
        sb.append("model=").append(Build.MODEL).append("\n");
        sb.append("manufacturer=").append(Build.MANUFACTURER).append("\n");
        sb.append("release=").append(Build.VERSION.RELEASE).append("\n");
        sb.append("sdk=").append(Build.VERSION.SDK_INT);
        return sb.toString();
    }

    /**
     * Debug trace, to logcat only while Debug is on (never written to the log file).
     */
    public static void d(String msg) {
        if (Debug) {
            Log.d(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    /**
     * Info trace, to logcat only while Debug is on (never written to the log file).
     */
    public static void i(String msg) {
        if (Debug) {
            Log.i(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        e(DEFAULT_TAG, msg, tr);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (Debug) {
            Log.e(tag, String.valueOf(msg), tr);
        }
        writeLog("E", tag, msg, tr);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg, null);
    }

    public static void w(String msg, Throwable tr) {
        w(DEFAULT_TAG, msg, tr);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (Debug) {
            Log.w(tag, String.valueOf(msg), tr);
        }
        writeLog("W", tag, msg, tr);
    }

    /**
     * Appends one entry ("time level/tag: message" and the stack trace, if any) to the day's file;
     * a failed write is dropped, since logging must never break the caller.
     */
    private static synchronized void writeLog(String level, String tag, String msg, Throwable tr) {
        if (!sEnableWriteLog || sLogDir == null || sLogDir.length() == 0) {
            return;
        }
        File dir = new File(sLogDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        StringBuilder entry = new StringBuilder();
        entry.append(time).append(' ').append(level).append('/').append(tag).append(": ").append(msg).append('\n');
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            entry.append(sw).append('\n');
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "log_" + day + ".txt"), true), "UTF-8");
            writer.write(entry.toString());
        } catch (IOException e) {
            // dropped
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
