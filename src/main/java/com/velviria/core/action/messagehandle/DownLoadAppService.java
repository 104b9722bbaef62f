package com.velviria.core.action.messagehandle;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.velviria.core.action.R;
import com.velviria.core.action.downloader.bizs.DownloadManager;
import com.velviria.core.action.downloader.listener.DefaultDownloadListener;
import com.velviria.core.action.model.AppInfo;
import com.velviria.core.action.util.AppUtils;

import java.io.File;
import java.util.Arrays;

public class DownLoadAppService extends Service {
    public static final String WORK_BASE_DIR_NAME = "Immortal";
    public static final String DEFAULT_SDCARD_WORK_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + WORK_BASE_DIR_NAME;

    public static final String PUSH_APP_URL_DATA = "PUSH_APP_URL_DATA";
    public static final String PUSH_APP_URL_IS_SHOW_NOTIFICATION = "push_app_url_is_show_notification";

    protected File downloadDir;
    private boolean showNotification = false;
    private Bitmap appIcon;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File destDir = new File(DEFAULT_SDCARD_WORK_DIR + File.separator + "mmcumpush");
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            downloadDir = destDir;
        } else {
            File destDir = getDir("mmcumpush", Context.MODE_PRIVATE);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            downloadDir = destDir;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            cleanOldFiles();
            String url = intent.getStringExtra(PUSH_APP_URL_DATA);
            if (!TextUtils.isEmpty(url)) {
                showNotification = intent.getBooleanExtra(PUSH_APP_URL_IS_SHOW_NOTIFICATION, true);
                downloadApplication(url);
            }
        } else {
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    /**
     * 清理旧文件
     */
    private void cleanOldFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.calDirSize(downloadDir) > 60) {//下载目录大小超过60时，删除目录中的所有文件
                    AppUtils.deleteFiles(downloadDir);
                }
            }
        }).start();
    }

    private void deleteDownloadFiles(AppInfo appInfo) {

        File unCompletedFile = new File(downloadDir, getApkFileName(appInfo));
        if (unCompletedFile.exists()) {
            unCompletedFile.delete();
        }

        String imgName = AppUtils.getImageName(appInfo.img);
        File imgFile = new File(downloadDir, imgName);
        if (imgFile.exists()) {
            imgFile.delete();
        }
    }

    /**
     * 检查是否应用是否已经下载过，已经下载过就直接安装，
     * 没有下载完成的应用，删除所有相关资源，重新下载
     *
     * @return true 已下载完成并进行了安装
     * false 需要再次下载其图片和应用
     */
    private boolean installIfDownloaded(AppInfo appInfo, File destFile) {
        try {
            String compares = getSharedPreferences(PUSH_APP_DOWNLOAD_COMPLETE, MODE_PRIVATE).getString(PUSH_APP_DOWNLOAD_COMPLETE_KEY, null);
            if (compares != null) {
                // 已经下载完成的保存记录
                final String[] cmpts = compares.split("##");
                String message = "已经下载的有" + Arrays.toString(cmpts);

                for (String c : cmpts) {
                    String[] att = c.split("-");
                    if (appInfo.packname.equals(att[0]) &&
                            appInfo.version == Integer.valueOf(att[1])) {
                        AppUtils.install(this, destFile);
                        return true;
                    }
                }
                deleteDownloadFiles(appInfo);
            } else {
                // 删除所有相关文件，重新下载
                deleteDownloadFiles(appInfo);
            }
        } catch (Exception e) {
            deleteDownloadFiles(appInfo);
        }
        return false;
    }

    private void startApkDownload(final AppInfo appInfo) {
        DownloadManager.getInstance(this).dlStart(appInfo.url, downloadDir.getAbsolutePath(), getApkFileName(appInfo), getDownLoadApkKey(appInfo), true, null, new ApkDownloadListener(appInfo));
    }

    private void startDownload(final AppInfo appInfo) {
        File destFile = new File(downloadDir, getApkFileName(appInfo));
        if (destFile.exists() && destFile.isFile() && destFile.getName().endsWith(".apk")
                && installIfDownloaded(appInfo, destFile)) {
            //如果存在且已经下载完成，则直接安装，不开始下载
            return;
        }
        // 下载前先cancel掉同key的下载
        DownloadManager.getInstance(getBaseContext()).dlCancel(getDownLoadApkKey(appInfo));

        if (!TextUtils.isEmpty(appInfo.img)) {
            // 有图片地址
            DownloadManager.getInstance(this).dlStart(appInfo.img, downloadDir.getAbsolutePath(), AppUtils.getImageName(appInfo.img), appInfo.img, true, null, new IconDownloadListener(appInfo));
        } else {
            Drawable drawable = getPackageManager().getApplicationIcon(getApplicationInfo());
            appIcon = AppUtils.drawableToBitmap(drawable);
            startApkDownload(appInfo);
        }
    }

    public void downloadApplication(String appInfoUrl) {
        AppInfo appInfo = AppInfo.parseAppInfo(appInfoUrl);
        if (appInfo == null) {
            return;
        }

        // 不需要下载则返回
        if (!AppUtils.needDown(this, appInfo)) {
            return;
        }

        startDownload(appInfo);
    }

    public String getDownLoadApkKey(AppInfo appInfo) {
        return getPackageName() + "_" + appInfo.packname + "_" + appInfo.version;
    }

    private String getApkFileName(AppInfo appInfo) {
        return getDownLoadApkKey(appInfo) + ".apk";
    }


    private class IconDownloadListener extends DefaultDownloadListener {

        AppInfo appInfo;

        private IconDownloadListener(AppInfo appInfo) {
            this.appInfo = appInfo;
        }


        @Override
        public void onFinish(File destFile) {
            appIcon = BitmapFactory.decodeFile(destFile.getAbsolutePath());//将图片文件解析成bitmap
            startApkDownload(appInfo);
        }

        @Override
        public void onError(int err, String msg) {
            Drawable drawable = getPackageManager().getApplicationIcon(getApplicationInfo());
            appIcon = AppUtils.drawableToBitmap(drawable);
            startApkDownload(appInfo);
        }


    }

    private class ApkDownloadListener extends DefaultDownloadListener {
        private int notificationId = 5685;
        private int totalLength;
        private final NotificationManager notificationManager;
        private final NotificationCompat.Builder notificationBuilder;
        private AppInfo appInfo;

        private ApkDownloadListener(AppInfo appInfo) {
            this.appInfo = appInfo;
            if (showNotification) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);//用于管理NOTIFICATION
                notificationBuilder = new NotificationCompat.Builder(DownLoadAppService.this);
                notificationBuilder.setLargeIcon(appIcon);
                notificationBuilder.setSmallIcon(R.drawable.push_down_small_icon);
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setShowWhen(false);
                notificationBuilder.setContentTitle(this.appInfo.title);
                notificationBuilder.setContentText(appInfo.desc);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setShowWhen(false);
            } else {
                notificationManager = null;
                notificationBuilder = null;
            }

        }

        @Override
        public void onProgress(int progress) {
            if (showNotification) {
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setProgress(this.totalLength, progress, false);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
            }
        }

        @Override
        public void onStart(String fileUrl, String fileName, int len) {
            totalLength = len;
        }

        @Override
        public void onStop(int totalCompleted) {
            super.onStop(totalCompleted);
            deleteDownloadFiles(appInfo);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        }

        @Override
        public void onError(int err, String msg) {
            super.onError(err, msg);
            deleteDownloadFiles(appInfo);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        }

        @Override
        public void onFinish(File destFile) {
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
            if (destFile != null && destFile.exists()) {
                DownloadManager.getInstance(getBaseContext()).dlCancel(getDownLoadApkKey(appInfo));

                if (destFile.length() != totalLength) {
                    deleteDownloadFiles(appInfo);
                } else {
                    SharedPreferences preferences = getSharedPreferences(PUSH_APP_DOWNLOAD_COMPLETE, MODE_PRIVATE);
                    String compares = preferences.getString(PUSH_APP_DOWNLOAD_COMPLETE_KEY, null);
                    String saves = "";
                    if (compares == null) {
                        // 已经下载完成的保存记录
                        saves = appInfo.packname + "-" + appInfo.version + "##";
                    } else {
                        saves = compares + appInfo.packname + "-" + appInfo.version + "##";
                    }
                    preferences.edit().putString(PUSH_APP_DOWNLOAD_COMPLETE_KEY,
                            saves).apply();
                    AppUtils.install(DownLoadAppService.this, destFile);
                }
            }
        }

    }

    public static final String PUSH_APP_DOWNLOAD_COMPLETE = "push_app_download_complete";
    public static final String PUSH_APP_DOWNLOAD_COMPLETE_KEY = "push_app_download_complete_key";
}
