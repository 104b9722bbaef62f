package com.velviria.core.action.downloader.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velviria.core.action.downloader.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载管理：每个下载以 key 标识，在后台线程里用 HTTP 下载到 dirPath/fileName，
 * 先写入同目录的 ".tmp" 文件，完成后改名。监听器的回调都在主线程。
 */
public class DownloadManager {

    public static final int STATUS_PREPARE = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_STOPPED = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_FINISHED = 5;

    /** 网络或文件读写出错；HTTP 出错时错误码是响应码 */
    public static final int ERROR_IO = -1;
    /** 地址或保存位置无效 */
    public static final int ERROR_INVALID = -2;

    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int TIMEOUT = 15 * 1000;

    private static DownloadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 开始下载。同一个 key 正在下载时不再重复开始。
     *
     * @param url       下载地址
     * @param dirPath   保存目录
     * @param fileName  保存的文件名
     * @param key       下载的标识，用于取消
     * @param resumable 是否断点续传：为 true 时保留上次未完成的临时文件并从其末尾继续
     * @param headers   附加的请求头，可为 null
     * @param listener  下载监听，可为 null
     */
    public void dlStart(String url, String dirPath, String fileName, String key, boolean resumable,
                        List<NameValuePair> headers, DownloadListener listener) {
        final DownloadTask task = new DownloadTask();
        task.baseUrl = url;
        task.realUrl = url;
        task.dirPath = dirPath;
        task.fileName = fileName;
        task.resumable = resumable;
        task.headers = headers == null ? null : new ArrayList<NameValuePair>(headers);
        task.listener = listener;
        task.status = STATUS_PREPARE;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            task.status = STATUS_ERROR;
            postError(task, ERROR_INVALID, "invalid url or file: " + url + " -> " + dirPath + "/" + fileName);
            return;
        }
        task.targetFile = new File(dirPath, fileName);
        task.tempPath = task.targetFile.getAbsolutePath() + ".tmp";
        final String taskKey = key == null ? url : key;
        synchronized (tasks) {
            if (tasks.containsKey(taskKey)) {
                return;
            }
            tasks.put(taskKey, task);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (task.listener != null) {
                    task.listener.onPrepare();
                }
                notifyObservers(task);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(task);
                } finally {
                    synchronized (tasks) {
                        if (tasks.get(taskKey) == task) {
                            tasks.remove(taskKey);
                        }
                    }
                }
            }
        });
    }

    /**
     * 取消下载：删除未完成的临时文件，监听收到 onStop
     */
    public void dlCancel(String key) {
        DownloadTask task;
        synchronized (tasks) {
            task = tasks.remove(key);
            if (task != null) {
                task.cancelled = true;
            }
        }
    }

    private void download(final DownloadTask task) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        File temp = new File(task.tempPath);
        try {
            File dir = new File(task.dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            long done = 0;
            if (task.resumable && temp.isFile()) {
                done = temp.length();
            } else if (temp.exists()) {
                temp.delete();
            }
            conn = (HttpURLConnection) new URL(task.baseUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            if (task.headers != null) {
                for (NameValuePair header : task.headers) {
                    conn.setRequestProperty(header.key, header.value);
                }
            }
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
                if (task.etag != null) {
                    conn.setRequestProperty("If-Range", task.etag);
                }
            }
            int code = conn.getResponseCode();
            if (task.cancelled) {
                stopped(task, temp);
                return;
            }
            if (code == HttpURLConnection.HTTP_PARTIAL && done > 0) {
                // 服务器接受了续传
            } else if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            } else {
                task.status = STATUS_ERROR;
                postError(task, code, "http " + code + ": " + conn.getResponseMessage());
                return;
            }
            task.realUrl = conn.getURL().toString();
            task.etag = conn.getHeaderField("ETag");
            task.mimeType = conn.getContentType();
            long length = conn.getContentLength();
            task.totalBytes = length < 0 ? -1 : (int) (done + length);
            task.currentBytes = (int) done;
            task.status = STATUS_START;
            post(new Runnable() {
                @Override
                public void run() {
                    if (task.listener != null) {
                        task.listener.onStart(task.dirPath, task.fileName, task.totalBytes);
                    }
                    notifyObservers(task);
                }
            });

            in = conn.getInputStream();
            out = new FileOutputStream(temp, done > 0);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            int lastPercent = -1;
            task.status = STATUS_DOWNLOADING;
            while ((read = in.read(buffer)) != -1) {
                if (task.cancelled) {
                    closeQuietly(out);
                    out = null;
                    stopped(task, temp);
                    return;
                }
                out.write(buffer, 0, read);
                task.currentBytes += read;
                int percent = task.totalBytes > 0 ? (int) (task.currentBytes * 100L / task.totalBytes) : -1;
                if (percent != lastPercent || task.totalBytes <= 0) {
                    lastPercent = percent;
                    final int progress = task.currentBytes;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (task.listener != null) {
                                task.listener.onProgress(progress);
                            }
                            notifyObservers(task);
                        }
                    });
                }
            }
            out.flush();
            closeQuietly(out);
            out = null;
            if (task.cancelled) {
                stopped(task, temp);
                return;
            }
            final File target = task.targetFile;
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                task.status = STATUS_ERROR;
                postError(task, ERROR_IO, "cannot rename " + temp + " to " + target);
                return;
            }
            task.status = STATUS_FINISHED;
            post(new Runnable() {
                @Override
                public void run() {
                    if (task.listener != null) {
                        task.listener.onFinish(target);
                    }
                    notifyObservers(task);
                }
            });
        } catch (IOException e) {
            if (task.cancelled) {
                stopped(task, temp);
            } else {
                task.status = STATUS_ERROR;
                postError(task, ERROR_IO, String.valueOf(e.getMessage()));
            }
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void stopped(final DownloadTask task, File temp) {
        task.status = STATUS_STOPPED;
        synchronized (tasks) {
            boolean inUse = false;
            for (DownloadTask other : tasks.values()) {
                if (other != task && task.tempPath.equals(other.tempPath)) {
                    inUse = true;
                }
            }
            if (!inUse && temp.exists()) {
                temp.delete();
            }
        }
        final int completed = task.currentBytes;
        post(new Runnable() {
            @Override
            public void run() {
                if (task.listener != null) {
                    task.listener.onStop(completed);
                }
                notifyObservers(task);
            }
        });
    }

    private void postError(final DownloadTask task, final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (task.listener != null) {
                    task.listener.onError(code, msg);
                }
                notifyObservers(task);
            }
        });
    }

    private void notifyObservers(DownloadTask task) {
        List<DownloadObserver> copy;
        synchronized (task) {
            copy = new ArrayList<DownloadObserver>(task.observers);
        }
        for (DownloadObserver observer : copy) {
            observer.onChanged(task);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
