/*
 * Downloads APK files one at a time on a background HandlerThread, mirrors their progress in a
 * system notification, reports it to registered listeners and launches the package installer when
 * a file completes. Callers add tasks to a concurrent queue, and processQueue starts the worker.
 * The worker's handleMessage polls one task, runs the blocking download and then calls
 * processQueue again to chain the next one. The worker never touches listeners or notifications
 * directly: each state change is copied into a Message (what 123, arg1 status, arg2 error code, a
 * Bundle snapshot of the task) and posted to a Handler on the thread that built the manager.
 * Cancelling works through the volatile cancelled flag together with cancelling the OkGo request
 * tag.
 */
package oms.mmc.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Response;
import okhttp3.ResponseBody;

import oms.mmc.notify.NotificationHelper;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.Logger;
import oms.mmc.util.NetworkUtils;
import oms.mmc.fortunetelling.measuringtools.viewpage.R;
import android.os.AsyncTask;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadManager implements Handler.Callback {
    /**
     * Status codes travel in Message.arg1 and in DownloadTask.status; dispatchMessage picks the
     * listener callback and the notification layout by them.
     */
    public static final int STATUS_TYPE_PREPARE = 0; // 准备
    public static final int STATUS_TYPE_START = 1; // 开始
    public static final int STATUS_TYPE_UPDATE = 2; // 更新进度
    public static final int STATUS_TYPE_FINISH = 3; // 结束
    public static final int STATUS_TYPE_STOPPING = 4; // 停止中
    public static final int STATUS_TYPE_STOPPED = 5; // 已停止

    public static final int STATUS_TYPE_ERROR = 6; // 错误

    final Context context;
    final NotificationManager notificationManager;
    /**
     * One notification object is reused for every task and update; its RemoteViews is inflated
     * once on first use, and after that only its views are changed.
     */
    private Notification notification;
    /**
     * Holds tasks waiting to start; a task leaves this queue when the worker polls it, so the
     * running task is held only in DownloadThread.currentTask. The queue is concurrent because the
     * manager's thread adds and removes tasks while the worker polls.
     */
    private ConcurrentLinkedQueue<DownloadTask> pendingTasks;
    /**
     * Callbacks are invoked on the Handler's thread in HashSet order; adding the same listener
     * twice has no effect.
     */
    private HashSet<DownloadListener> progressListeners;
    /**
     * Bound to the looper of the thread that runs the constructor, so that thread needs a Looper;
     * all dispatchMessage work happens there.
     */
    private Handler handler;

    /**
     * Created lazily by startDownloadThread or stopDownloadThread, and set back to null when
     * processQueue finds the queue empty.
     */
    private DownloadThread downloadThread;

    /**
     * The percent last pushed to the notification, used to throttle UPDATE redraws; it is reset to
     * 0 on each START.
     */
    private int lastNotifiedPercent = 0;

    /**
     * 初始化下载管理器
     */
    public DownloadManager(Context context) {
        // Cache trimming is started first and runs asynchronously, so it can overlap the first
        // download.
        this.context = context;
        initDownFileCache(context);
        this.pendingTasks = new ConcurrentLinkedQueue<DownloadTask>();
        this.progressListeners = new HashSet<DownloadListener>();
        this.handler = new Handler(this);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public static String buildFileName(String name, String version) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        if (!isStringNull(version)) {
            sb.append("@");
            sb.append(version);
        }
        sb.append(".").append("apk");
        return sb.toString();
    }

    /**
     * Treats null and the empty string alike; a string of only whitespace counts as non-empty.
     */
    public static boolean isStringNull(String str) {
        return str == null || str.equals("");
    }


    /**
     * Marks the task PREPARE, queues it, posts the PREPARE message so listeners hear of it, then
     * lets processQueue decide whether the worker should start. It is also called from the worker
     * thread when a download fails because there is no network.
     */
    private void enqueueTask(DownloadTask task) {
        task.status = STATUS_TYPE_PREPARE;
        pendingTasks.offer(task);
        handler.sendMessage(buildTaskMessage(task));
        processQueue();
    }


    /**
     * 进度监听器
     */
    public interface DownloadListener {
        /**
         * All callbacks run on the manager's Handler thread; the two String arguments receive the
         * task url and name, taken from the message Bundle.
         */
        void onProgressPrepare(String title, String titleLabel);

        void onProgressStart(String title, String titleLabel, long size, long progress, int percent);

        void onProgressUpdate(String title, String titleLabel, long size, long progress, int percent);

        void onProgressStopped(String title, String titleLabel, long size, long progress);

        void onProgressError(String title, String titleLabel);

        void onProgressStopping(String title, String titleLabel);

        void onProgressFinish(String title, String titleLabel, File file);
    }

    /**
     * Mutable record of one download. The worker updates status, size, progress and percent in
     * place while other threads read them, which is why listeners get these values through Bundle
     * snapshots instead.
     */
    public static class DownloadTask implements Cloneable {
        public int id;
        public String url;
        public int status;
        public String name;
        public String title;
        public String version;
        public int percent;
        public long size;
        public long progress;

        /**
         * Volatile so that a cancel set on the manager's thread is seen by the worker's read loop
         * on its next pass.
         */
        volatile boolean cancelled;
        /**
         * Incremented by handleError on each failure that is not a cancel; it is only read for
         * logging.
         */
        int retryCount;

        /**
         * Makes a shallow copy through Object.clone. Every field is a primitive or a String, so
         * the copy is an independent snapshot. The null branch cannot be reached, because the
         * class implements Cloneable.
         */
        @Override
        protected DownloadTask clone() {
            try {
                return (DownloadTask) super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }

        /**
         * The id becomes the notification id; it is a Random value seeded with the current time,
         * plus 1000.
         */
        private DownloadTask(String url, String name, String title, String version) {
            this.id = new Random(System.currentTimeMillis()).nextInt() + 1000;
            this.url = url;
            this.cancelled = false;
            this.retryCount = 0;
            this.name = name;
            this.title = title;
            this.version = version;
            this.progress = 0;
            this.size = 0;
        }
    }

    /**
     * ACTION_VIEW with the APK MIME type opens the package installer. NEW_TASK is needed because
     * the context may not be an Activity, and the URI grant flags let the installer open the Uri
     * that AppShareHelper builds for the file.
     */
    public Intent getInstallApplicationIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        data = AppShareHelper.getUriFromFile(context, file);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Maps a DownloadThread HTTP_CODE_* value from Message.arg2 to a user-facing string; any other
     * code, HTTP_CODE_RECOVER included, yields null.
     */
    private String getErrorMessage(int arg2) {
        switch (arg2) {
            case DownloadThread.HTTP_CODE_ERROR_URL:
                return context.getString(R.string.oms_mmc_push_message_error_timeout);
            case DownloadThread.HTTP_CODE_NO_NETWORK:
                return context.getString(R.string.oms_mmc_push_message_error_nonetwork);
            case DownloadThread.HTTP_CODE_NETWORK_ABORT:
                return context.getString(R.string.oms_mmc_push_message_error_networkabort);
            case DownloadThread.HTTP_CODE_ERROR_TIME_OUT:
                return context.getString(R.string.oms_mmc_push_message_error_timeout);
            case DownloadThread.HTTP_CODE_ERROR_NOSPACE:
                return context.getString(R.string.oms_mmc_push_message_error_nospace);
            case DownloadThread.HTTP_CODE_ERROR_PACKAGE:
                return context.getString(R.string.oms_mmc_push_message_error_package);
        }
        return null;
    }


    /**
     * Sums the lengths of the directory's direct entries only, without descending into
     * subdirectories. A null directory or an unreadable listing gives 0.
     */
    private long getDirectorySize(File f1) {
        long size = 0;
        if (f1 == null) return 0;
        String[] flist = f1.list();
        if (flist == null) return 0;
        for (int i = 0; i < flist.length; i++) {
            File temp = new File(f1, flist[i]);
            size += temp.length();
        }
        return size;
    }

    /**
     * 初始化缓存目录
     */
    public void initDownFileCache(final Context context) {
        // The size check and the deletion run on AsyncTask's shared pool, which keeps disk I/O off
        // the caller's thread; any failure to submit the job is swallowed.
        final Context applicationContext = context.getApplicationContext();
        try {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    long size = getDirectorySize(getCacheDirectory(context));
                    // Converts bytes to megabytes; for example 157286400 / 1048576 = 150, which is
                    // over the 100 limit and clears the folder.
                    float filesize = ((float) size / (1024 * 1024));
                    //大于100M
                    if (filesize > 100F) {
                        String log = "清除" + getCacheDirectory(context) + "目录文件缓存.";
                        deleteFiles(getCacheDirectory(context));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Deletes each direct entry of the directory. File.delete fails on a non-empty directory, so
     * the 'cache' subfolder that holds partial downloads survives a cleanup while it has files in
     * it. The method is synchronized on the class, so concurrent cleanups do not interleave.
     */
    private static synchronized void deleteFiles(File f1) {
        if (f1 == null) return;
        if (f1.exists() && f1.isDirectory()) {//判断是文件还是目录
            String[] tempList = f1.list();
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
                temp = new File(f1, tempList[i]);
                temp.delete();
            }
        }
    }

    /**
     * Returns ling_cache_app under the app's external files directory and creates it on demand;
     * finished APKs live here and partial downloads live in its 'cache' child.
     */
    private File getCacheDirectory(Context context) {
        File fileDir = context.getExternalFilesDir(null);
        File appCacheDir = new File(fileDir, "ling_cache_app");
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    /**
     * Packs the task into a Handler message: what 123 marks it for dispatchMessage, arg1 is the
     * task status at this moment and arg2 is an HTTP_CODE_* value. The Bundle copies the fields,
     * so later changes by the worker do not alter what the manager's thread reads.
     */
    private Message buildMessage(int arg2, DownloadTask task) {
        Message message = new Message();
        message.what = 123;
        message.arg1 = task.status;
        message.arg2 = arg2;
        Bundle data = new Bundle();
        data.putInt("percent", task.percent);
        data.putLong("size", task.size);
        data.putLong("progress", task.progress);
        data.putString("url", task.url);
        data.putString("name", task.name);
        data.putString("title", task.title);
        data.putString("version", task.version);
        data.putInt("id", task.id);
        message.setData(data);
        return message;
    }

    /**
     * A status message with no error code, used for every transition that is not an error.
     */
    private Message buildTaskMessage(DownloadTask task) {
        return buildMessage(DownloadThread.HTTP_CODE_RECOVER, task);
    }

    /**
     * Applies the message's status to the shared notification and returns it; the caller posts it.
     * The top layout (progress bar and percent) and the message text are hidden first, so each
     * status shows again only the views it needs.
     */
    private Notification buildNotification(Message message) {
        Bundle extras = message.getData();
        String name = extras.getString("name");
        String title = extras.getString("title");
        int percent = extras.getInt("percent");
        int id = extras.getInt("id");
        String log = null;
        if (notification == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = NotificationHelper.getNotification(context, "com.oms.download");
            } else {
                notification = new Notification();
            }
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.guide_push_download_notify_layout);
        }
        notification.contentView.setImageViewResource(R.id.notify_icon_img, context.getApplicationInfo().icon);
        notification.when = System.currentTimeMillis();
        notification.contentView.setTextViewText(R.id.notify_title_text, title);
        notification.contentView.setViewVisibility(R.id.notify_top_layout, View.GONE);
        notification.contentView.setViewVisibility(R.id.notify_message_text, View.GONE);
        switch (message.arg1) {
            case STATUS_TYPE_START:
                notification.icon = android.R.drawable.stat_sys_download;
                notification.contentView.setViewVisibility(R.id.notify_top_layout, View.VISIBLE);
                // Ongoing and not clearable while bytes are flowing; STOPPED and ERROR switch to
                // auto-cancel so the user can dismiss them.
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                notification.contentView.setProgressBar(R.id.notify_progressbar, 100, percent, false);
                // %3d%% pads the number to three characters, so 7 shows as "  7%".
                notification.contentView.setTextViewText(R.id.notify_percent_text, String.format("%3d%%", percent));
                break;
            case STATUS_TYPE_UPDATE:
                notification.icon = android.R.drawable.stat_sys_download;
                notification.contentView.setViewVisibility(R.id.notify_top_layout, View.VISIBLE);
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                notification.contentView.setProgressBar(R.id.notify_progressbar, 100, percent, false);
                notification.contentView.setTextViewText(R.id.notify_percent_text, String.format("%3d%%", percent));
                break;
            case STATUS_TYPE_FINISH:
                notificationManager.cancel(id);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.deleteNotificationChannel("com.oms.download");
                }
                notificationManager.cancelAll();
                break;
            case STATUS_TYPE_STOPPING:
                notification.icon = android.R.drawable.stat_sys_download_done;
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                notification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
                log = context.getString(R.string.oms_mmc_push_message_info_stopping);
                notification.contentView.setTextViewText(R.id.notify_message_text, log);
                break;
            case STATUS_TYPE_STOPPED:
                notification.icon = android.R.drawable.stat_sys_download_done;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
                log = context.getString(R.string.oms_mmc_push_message_info_stoped);
                notification.contentView.setTextViewText(R.id.notify_message_text, log);
                break;
            case STATUS_TYPE_ERROR:
                notification.icon = android.R.drawable.stat_sys_download_done;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
                // arg2 carries the HTTP_CODE_* reason that the worker set.
                String errorMsg = getErrorMessage(message.arg2);
                log = "错误信息:" + errorMsg;
                notification.contentView.setTextViewText(R.id.notify_message_text, errorMsg);
                break;
        }
        return notification;
    }

    /**
     * True while the worker holds a task that has not been cancelled; a cancelled task that is
     * still being torn down counts as not downloading.
     */
    private boolean isDownloading() {
        return downloadThread != null && downloadThread.currentTask != null && !downloadThread.currentTask.cancelled;
    }

    /**
     * Runs on the manager's thread and turns a status message into notification changes and
     * listener callbacks, reading every value from the Bundle and not from the live task.
     */
    private void dispatchMessage(Message msg) {
        if (msg == null || msg.getData() == null) {
            return;
        }
        Bundle data = msg.getData();
        String url = data.getString("url");
        String name = data.getString("name");
        long size = data.getLong("size");
        long progress = data.getLong("progress");
        int percent = data.getInt("percent");
        int id = data.getInt("id");
        Iterator<DownloadListener> iterator = progressListeners.iterator();
        if (msg.arg1 == STATUS_TYPE_PREPARE) {
            while (iterator.hasNext()) {
                iterator.next().onProgressPrepare(url, name);
            }
        } else if (msg.arg1 == STATUS_TYPE_START) {
            Notification notification = buildNotification(msg);
            // The download channel is registered again before each notify, because FINISH deletes
            // it on Android O and later.
            NotificationHelper.setONotifyChannel(notificationManager, "com.oms.download", "系统下载");
            notificationManager.notify(id, notification);
            lastNotifiedPercent = 0;
            while (iterator.hasNext()) {
                iterator.next().onProgressStart(url, name, size, progress, percent);
            }
        } else if (msg.arg1 == STATUS_TYPE_UPDATE) {
            // Limits notification redraws to steps of at least 7 percent. With the last value at
            // 0, a percent of 5 is skipped and 7 is shown, then nothing is shown until 14; 100 is
            // always shown. Listeners still receive every update.
            if (percent - lastNotifiedPercent >= 7 || percent == 100) {
                lastNotifiedPercent = percent;
                Notification notification = buildNotification(msg);
                NotificationHelper.setONotifyChannel(notificationManager, "com.oms.download", "系统下载");
                notificationManager.notify(id, notification);
            }
            while (iterator.hasNext()) {
                iterator.next().onProgressUpdate(url, name, size, progress, percent);
            }
        } else if (msg.arg1 == STATUS_TYPE_FINISH) {
            // Only FINISH messages from downloadFile carry 'path'. Without it, or without the file
            // on disk, the message is dropped and no listener is told.
            String path = data.getString("path");
            if (isStringNull(path))
                return;
            File file = new File(path);
            if (!file.exists())
                return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.deleteNotificationChannel("com.oms.download");
            }
            notificationManager.cancelAll();
            // The installer is launched before listeners hear that the download finished.
            installApplication(context, file);
            while (iterator.hasNext()) {
                iterator.next().onProgressFinish(url, name, file);
            }
        } else if (msg.arg1 == STATUS_TYPE_ERROR) {
            Notification notification = buildNotification(msg);
            NotificationHelper.setONotifyChannel(notificationManager, "com.oms.download", "系统下载");
            notificationManager.notify(id, notification);
            while (iterator.hasNext()) {
                iterator.next().onProgressError(url, name);
            }
        } else if (msg.arg1 == STATUS_TYPE_STOPPING) {
            Notification notification = buildNotification(msg);
            NotificationHelper.setONotifyChannel(notificationManager, "com.oms.download", "系统下载");
            notificationManager.notify(id, notification);
            while (iterator.hasNext()) {
                iterator.next().onProgressStopping(url, name);
            }
        } else if (msg.arg1 == STATUS_TYPE_STOPPED) {
            // STOPPED only removes this task's notification.
            notificationManager.cancel(id);
            while (iterator.hasNext()) {
                iterator.next().onProgressStopped(url, name, size, progress);
            }
        }
    }

    /**
     * Decides the worker's next step; it is called from enqueueTask and from the worker after each
     * task. Without network, any queued start request is withdrawn, and tasks stay queued until
     * processQueue runs again. While a task runs, nothing changes. Otherwise a non-empty queue
     * asks the worker to poll, and an empty queue ends the worker thread and drops it.
     */
    private void processQueue() {
        //判断当前是否有网络
        if (!NetworkUtils.hasNetWorkStatus(context, false)) {
            stopDownloadThread();
            return;
        }
        if (isDownloading()) {
            return;
        }
        if (!pendingTasks.isEmpty()) {
            startDownloadThread();
        } else {
            stopDownloadThread();
            // stopDownloadThread above creates a thread if none exists, so downloadThread is
            // non-null when quit is called.
            downloadThread.quit();
            downloadThread = null;
        }
    }

    /**
     * Ensures a worker exists and removes its pending start request (what 0); a download that is
     * already running is not interrupted.
     */
    private void stopDownloadThread() {
        if (downloadThread == null) {
            downloadThread = new DownloadThread();
            downloadThread.start();
        }
        downloadThread.removeRequestDownload();
    }

    /**
     * Ensures a started worker exists and posts a start request, unless the worker already holds a
     * task.
     */
    private void startDownloadThread() {
        if (downloadThread == null) {
            downloadThread = new DownloadThread();
            downloadThread.start();
        }
        downloadThread.requestDownloading();
    }

    /**
     * Ignores blank URLs and URLs already waiting in the queue, showing a toast for the latter.
     * The task that is currently downloading is no longer in the queue, so its URL can be added
     * again.
     */
    public void addDownloadTask(String url, String name, String title, String version) {
        if (isStringNull(url))
            return;
        //判断任务是否已经在队列中
        Iterator<DownloadTask> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            if (url.equals(task.url)) {
                Toast.makeText(context, R.string.oms_mmc_push_download_tip_task_exist, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        DownloadTask task = new DownloadTask(url, name, title, version);
        String format = context.getString(R.string.oms_mmc_push_download_tip_task_added, title);
        Toast.makeText(context, format, Toast.LENGTH_SHORT).show();
        enqueueTask(task);
    }

    /**
     * A listener stays registered until it is removed or until quit clears all listeners.
     */
    public void addOnProgressListener(DownloadListener listener) {
        progressListeners.add(listener);
    }

    /**
     * Returns clones, with the running task first and then the queued tasks in queue order, so
     * callers cannot change live tasks.
     */
    public List<DownloadTask> getDownloadList() {
        List<DownloadTask> result = new ArrayList<DownloadTask>();
        if (isDownloading()) {
            DownloadTask clone = downloadThread.currentTask.clone();
            if (clone != null) {
                result.add(clone);
            }
        }
        Iterator<DownloadTask> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            DownloadTask next = iterator.next();
            DownloadTask clone = next.clone();
            if (clone != null) {
                result.add(clone);
            }
        }
        return result;
    }

    /**
     * Counts the running task, if there is one, plus the queued tasks.
     */
    public int getDownloadTaskSize() {
        int current = isDownloading() ? 1 : 0;
        int size = pendingTasks.size();
        return current + size;
    }

    /**
     * Only messages tagged 123 by buildMessage are dispatched; every message is reported as
     * handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 123) {
            dispatchMessage(msg);
        }
        return true;
    }

    /**
     * The intent carries NEW_TASK, so the given context does not have to be an Activity.
     */
    public void installApplication(Context context, File file) {
        context.startActivity(getInstallApplicationIntent(file));
    }

    /**
     * Clears the listeners and the queue, and flags the running task as cancelled so the worker's
     * read loop stops at its next chunk. The worker thread itself is not quit here.
     */
    public void quit() {
        progressListeners.clear();
        pendingTasks.clear();
        // Notifications are cancelled only if a live task is running. This check comes before the
        // cancel flag is set below, because isDownloading would be false after that.
        if (isDownloading()) {
            notificationManager.cancelAll();
        }
        if (downloadThread != null && downloadThread.currentTask != null) {
            downloadThread.currentTask.cancelled = true;
        }
    }

    /**
     * For the running task, posts STOPPING, sets the cancel flag and cancels the OkGo tag so a
     * blocked request or read fails fast; the worker then reports STOPPED. For a queued task,
     * removes it and posts STOPPED at once. Unknown URLs are ignored.
     */
    public void removeDownloadTask(String url) {
        if (isStringNull(url))
            return;
        if (isDownloading()) {
            if (downloadThread.currentTask.url.equals(url)) {
                DownloadTask task = downloadThread.currentTask;
                task.status = STATUS_TYPE_STOPPING;
                // STOPPING is posted before the flag is set, so listeners see it ahead of the
                // STOPPED message that the worker sends later.
                handler.sendMessage(buildTaskMessage(task));
                task.cancelled = true;
                OkGo.getInstance().cancelTag("GuideDownloadManager");
                return;
            }
        }
        Iterator<DownloadTask> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            if (url.equals(task.url)) {
                iterator.remove();
                task.status = STATUS_TYPE_STOPPED;
                task.cancelled = true;
                handler.sendMessage(buildTaskMessage(task));
                return;
            }
        }
    }

    public void removeOnProgressListener(DownloadListener listener) {
        progressListeners.remove(listener);
    }

    /**
     * 下载线程用来真正的执行下载过程
     */
    private class DownloadThread extends HandlerThread implements Handler.Callback {
        /**
         * Runs downloads on its own looper one at a time: each what 0 message polls one task and
         * downloads it synchronously. The HTTP_CODE_* values go in Message.arg2 and give
         * getErrorMessage the reason for a failure.
         */
        public static final int HTTP_CODE_RECOVER = 0; // 正常
        public static final int HTTP_CODE_ERROR_URL = -1; // 下载地址错误
        public static final int HTTP_CODE_NO_NETWORK = -2; // 无网络
        public static final int HTTP_CODE_NETWORK_ABORT = -3; // 网络连接中断
        public static final int HTTP_CODE_ERROR_TIME_OUT = -4; // 连接超时
        public static final int HTTP_CODE_ERROR_NOSPACE = -5; // 空间不足
        public static final int HTTP_CODE_ERROR_PACKAGE = -6; // 安装包错误

        /**
         * Handler on this thread's looper, created on the first start or stop request; getLooper
         * waits until the started thread has a looper.
         */
        private Handler handler;
        /**
         * Volatile because the manager's thread reads it for isDownloading, removal and listing
         * while this thread sets it.
         */
        private volatile DownloadTask currentTask = null;

        public DownloadThread() {
            super("DownloadThread");
        }

        /**
         * 下载文件
         */
        private void downloadFile(final DownloadTask task) {
            final String fileName = buildFileName(task.name, task.version);
            final File file = new File(getCacheDirectory(context), "cache");
            if (!file.exists()) {
                file.mkdirs();
            }
            final File downloadFile = new File(getCacheDirectory(context).getAbsolutePath());
            if (!downloadFile.exists()) downloadFile.mkdirs();
            final File realDownloadFile = new File(downloadFile, fileName);
            // Rejects names that would leave the cache folders. Both paths must resolve directly
            // inside their folder, so a name containing '/' or '..' ends the task with an
            // ERROR_URL error.
            if (!isDirectChild(downloadFile, realDownloadFile)
                    || !isDirectChild(file, new File(file, fileName + ".temp"))) {
                Logger.w("GuideDownloadManager", "下载文件名无效!");
                task.status = STATUS_TYPE_ERROR;
                DownloadManager.this.handler.sendMessage(buildMessage(HTTP_CODE_ERROR_URL, task));
                return;
            }
            // If a finished file with the same name exists, the network is skipped and the task is
            // reported finished at once, which starts installation.
            if (realDownloadFile.exists()) {
                task.status = STATUS_TYPE_FINISH;
                Message message = buildTaskMessage(task);
                message.getData().putString("path", realDownloadFile.getAbsolutePath());
                DownloadManager.this.handler.sendMessage(message);
                return;
            }
            final File tempFile = new File(file, fileName + ".temp");
            try {
                String url = task.url;
                if (isStringNull(url)) {
                    Logger.w("GuideDownloadManager", "请求下载地址失败!");
                    task.status = STATUS_TYPE_ERROR;
                    DownloadManager.this.handler.sendMessage(buildMessage(HTTP_CODE_ERROR_URL, task));
                    return;
                }
                // Removes line breaks anywhere in the URL and whitespace at its ends before the
                // request is made.
                url = url.replace("\n", "").trim();
                task.status = STATUS_TYPE_START;
                DownloadManager.this.handler.sendMessage(buildTaskMessage(task));
                GetRequest request = OkGo.get(url).tag("GuideDownloadManager");
                // A non-empty partial file is resumed: progress starts at its length and the Range
                // header asks for the remaining bytes; for example, 4000 bytes on disk requests
                // bytes=4000-.
                if (tempFile.exists() && tempFile.length() > 0) {
                    String log = "缓冲文件存在" + tempFile.length();
                    task.progress = tempFile.length();
                    //确保断点续传下载
                    request.headers("Range", "bytes=" + task.progress + "-");
                }
                // A blocking call on this thread. Cancelling the OkGo tag makes it throw, and
                // handleError reports that as STOPPED when the task is cancelled.
                Response response = request.execute();
                // A 200 instead of 206 means the server ignored Range and is sending the whole
                // file. The partial file is opened for appending, so it must be dropped first.
                if (task.progress > 0 && response.code() == 200) {
                    // 服务器返回完整内容,从头重新写入
                    task.progress = 0;
                    tempFile.delete();
                }
                writeResponseToFile(response, task, tempFile, realDownloadFile);
            } catch (ConnectTimeoutException e) {
                Logger.w("GuideDownloadManager", String.format("请求下载文件-->超时%s发现ConnectTimeoutException, 错误次数:%d", task.title, task.retryCount), e);
                task.status = STATUS_TYPE_ERROR;
                DownloadManager.this.handler.sendMessage(buildMessage(HTTP_CODE_ERROR_TIME_OUT, task));
            } catch (IOException e) {
                handleError(e, task);
            } catch (Exception e) {
                handleError(e, task);
            }
        }

        /**
         * Compares canonical paths, so '..' and symbolic links are resolved before checking that
         * child's parent is exactly dir; an error resolving either path counts as not a child.
         */
        private boolean isDirectChild(File dir, File child) {
            try {
                File parent = child.getCanonicalFile().getParentFile();
                return parent != null && parent.equals(dir.getCanonicalFile());
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * A failure on a cancelled task is the expected result of cancelling and is reported as
         * STOPPED. Otherwise the failure is counted in retryCount and reported as ERROR. When
         * there is no network, the task is first put back in the queue, so it restarts from its
         * partial file the next time the queue is processed.
         */
        private void handleError(Exception e, DownloadTask task) {
            if (task.cancelled) {
                task.status = STATUS_TYPE_STOPPED;
                DownloadManager.this.handler.sendMessage(buildTaskMessage(task));
            } else {
                task.retryCount = task.retryCount + 1;
                Logger.w("GuideDownloadManager", String.format("请求下载文件%s发现IOExcetion, 错误次数:%d", task.title, task.retryCount), e);
                if (handleNoNetwork(task)) {
                    task.status = STATUS_TYPE_ERROR;
                    DownloadManager.this.handler.sendMessage(buildMessage(HTTP_CODE_NO_NETWORK, task));
                } else {
                    task.status = STATUS_TYPE_ERROR;
                    DownloadManager.this.handler.sendMessage(buildMessage(HTTP_CODE_NETWORK_ABORT, task));
                }
            }
        }

        /**
         * Appends the body to the partial file in 100 KB chunks and posts an UPDATE for each
         * chunk, then decides whether the task finished, stopped or failed.
         */
        private void writeResponseToFile(Response response, DownloadTask task, File tempFile, File realDownloadFile) {
            ResponseBody body = response.body();
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                long contentLength = body.contentLength();
                // The total size is the resumed offset plus the body length, for example 4000 +
                // 6000 = 10000. An unknown (negative) length is stored as -1, and percent is then
                // not computed.
                task.size = contentLength < 0 ? -1 : task.progress + contentLength;
                fos = new FileOutputStream(tempFile, true);
                is = body.byteStream();
                byte[] buffer = new byte[100 * 1024];
                int len = -1;
                // The cancel flag is checked before every read, so a cancel takes effect within
                // one chunk.
                while (!task.cancelled && (len = is.read(buffer)) != -1) {
                    try {
                        fos.write(buffer, 0, len);
                    } catch (IOException e) {
                        task.status = STATUS_TYPE_ERROR;
                        DownloadManager.this.handler.sendMessage(buildMessage(HTTP_CODE_ERROR_NOSPACE, task));
                        break;
                    }
                    task.progress += len;
                    if (task.size > 0) {
                        // Multiplies in long before dividing, for example 5000 * 100 / 10000 = 50.
                        task.percent = (int) (task.progress * 100l / task.size);
                    }
                    task.status = STATUS_TYPE_UPDATE;
                    DownloadManager.this.handler.sendMessage(buildTaskMessage(task));
                }
                // With a known size, the download is complete when progress reaches it; with an
                // unknown size, only when the stream ended normally and the task was not
                // cancelled.
                if (task.size < 0 ? !task.cancelled && len == -1 : task.progress >= task.size) {
                    // The partial file becomes the final APK, and PackageManager must then be able
                    // to parse it as an archive. A null result or an exception deletes the file
                    // and reports ERROR_PACKAGE.
                    tempFile.renameTo(realDownloadFile);
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo info = null;
                    try {
                        info = packageManager.getPackageArchiveInfo(realDownloadFile.getAbsolutePath(), 0);
                    } catch (Exception e) {
                        //安装包错误
                    }
                    if (info != null) {
                        task.status = STATUS_TYPE_FINISH;
                        Message message = buildTaskMessage(task);
                        message.getData().putString("path", realDownloadFile.getAbsolutePath());
                        DownloadManager.this.handler.sendMessage(message);
                    } else {
                        realDownloadFile.delete();
                        task.status = STATUS_TYPE_ERROR;
                        Message message = buildMessage(HTTP_CODE_ERROR_PACKAGE, task);
                        DownloadManager.this.handler.sendMessage(message);
                    }
                } else if (task.cancelled) {
                    task.status = STATUS_TYPE_STOPPED;
                    DownloadManager.this.handler.sendMessage(buildTaskMessage(task));
                }
            } catch (IOException e) {
                handleError(e, task);
            } catch (Exception e) {
                handleError(e, task);
            } finally {
                // Both streams are closed on every path, and close failures are ignored.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        /**
         * Returns true and puts the task back in the queue when there is no network. enqueueTask
         * also posts PREPARE and calls processQueue, which then withdraws any start request.
         */
        private boolean handleNoNetwork(DownloadTask task) {
            boolean hasNetwork = NetworkUtils.hasNetWorkStatus(context, false);
            if (!hasNetwork) {
                enqueueTask(task);
                // request to wait for network.
                return true;
            }
            return false;
        }

        /**
         * Each start request handles exactly one task: poll, download synchronously, clear
         * currentTask, then call processQueue to request the next task or shut the thread down.
         * Clearing the cancel flag lets a task that was put back in the queue run again.
         */
        @Override
        public boolean handleMessage(Message message) {
            currentTask = pendingTasks.poll();
            if (currentTask != null) {
                currentTask.cancelled = false;
                downloadFile(currentTask);
                currentTask = null;
            }
            processQueue();
            return true;
        }

        /**
         * Removes only queued start requests (what 0).
         */
        public void removeRequestDownload() {
            if (handler == null) {
                handler = new Handler(getLooper(), this);
            }
            handler.removeMessages(0);
        }

        /**
         * A non-null currentTask means a download is running on this thread, and this thread calls
         * processQueue itself when it finishes, so no request is needed.
         */
        public void requestDownloading() {
            if (handler == null) {
                handler = new Handler(getLooper(), this);
            }
            if (currentTask != null) {
                return;
            }
            handler.sendEmptyMessage(0);
        }
    }
}
