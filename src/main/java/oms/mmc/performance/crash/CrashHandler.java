/*
 * Records uncaught exceptions, then hands them on. The first getInstance call installs the
 * singleton as the default handler and keeps the previous handler so it can chain to it. init must
 * supply a Context before a crash happens. Once it has one, a crash is stored through
 * ReportManager at most once per hour per message, UploadErrorActivity is started with the
 * throwable, and the previous handler then runs.
 */
package oms.mmc.performance.crash;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.app.delegate.ModuleInitializer;
import oms.mmc.util.SharedPrefsMigrator;
import oms.mmc.performance.ReportManager;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    public static CrashHandler mInstance;

    /**
     * Runs once, from getInstance. Saving the earlier handler before replacing it lets
     * uncaughtException pass crashes on to it.
     */
    private CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private boolean saveCrash(Throwable ex) {
        if (ex == null || context == null) {
            return true;
        }
        //同一小时内相同的异常只记录一次
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH");
        // The key joins the current hour with the message, so the same message in a later hour, or
        // a different message, is stored again. Only the latest key is kept.
        final String key = format.format(new Date()) + ex.getLocalizedMessage();
        String spKey = SharedPrefsMigrator.get(context, "QPM_CRASH_KEY", "");
        boolean sameErr = spKey.equals(key);
        if (sameErr) {
            return true;
        }

        SharedPrefsMigrator.put(context, "QPM_CRASH_KEY", key);

        JSONObject logJson = ReportManager.getInstance().getCrashParams(ex);
        ReportManager.getInstance().saveLogData(logJson);
        String logData = "---" + ReportManager.getInstance().getLogData();

        return true;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public static CrashHandler getInstance() {
        synchronized (ModuleInitializer.class) {
            if (mInstance == null) {
                mInstance = new CrashHandler();
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        setContext(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //crash日志记录
        if ((!saveCrash(ex) || context == null) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
            return;
        }
        Intent intent = new Intent(context, UploadErrorActivity.class);
        intent.putExtra("data", ex);
        // NEW_TASK is needed because the stored context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        defaultHandler.uncaughtException(thread, ex);
    }
}
