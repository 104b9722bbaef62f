/*
 * Static helpers for directory size and cleanup, Drawable-to-Bitmap conversion, URL-to-file-name
 * mapping and network checks. The rest install an APK, decide from the installed version whether
 * an AppInfo needs downloading, and launch an AppInfo's package. Most methods return quietly on
 * missing input, and the install and launch helpers swallow any exception from startActivity.
 */
package com.velviria.core.action.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.velviria.core.action.model.AppInfo;

import java.io.File;

public class AppUtils {

    /**
     * 计算文件夹的大小
     *
     * @param dir
     * @return
     */
    public static long calDirSize(File dir) {
        long size = 0L;
        if (dir != null && dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            if (files != null && files.length > 0) {
                // Only direct entries are counted; the loop does not descend into subdirectories.
                for (String file : files) {
                    File temp = new File(dir, file);
                    size += temp.length();
                }
                // Integer division to whole MiB: 3,500,000 bytes gives 3, and anything under
                // 1,048,576 bytes gives 0.
                size = (size / 1048576L);
            }
        }
        return size;
    }

    /**
     * 删除文件夹里面的文件
     *
     * @param dir
     */
    public static synchronized void deleteFiles(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            if (files != null && files.length > 0) {
                // Only direct entries are deleted. delete() fails on a non-empty subdirectory, and
                // its result is not checked.
                for (String file : files) {
                    new File(dir, file).delete();
                }
            }
        }
    }

    /**
     * 将Drawable对象转为位图对象
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable's own bitmap is returned, not a copy.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int w = drawable.getIntrinsicWidth();
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, gets a 1x1
        // bitmap, because createBitmap rejects sizes of zero or less.
        if(w <= 0){
            w = 1;
        }
        int h = drawable.getIntrinsicHeight();
        if(h <= 0){
            h = 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 将url转为文件名
     *
     * @param url
     * @return
     */
    public static String getImageName(String url) {
        return url.replace("/", "_").replace(":", "&");
    }

    /**
     * 获得当前连接状态
     *
     * @param context  context
     */
    public static NetworkInfo getActiveNetwork(Context context) {
        if (context == null)
            return null;
        ConnectivityManager mConnMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnMgr == null)
            return null;
        NetworkInfo aActiveInfo = mConnMgr.getActiveNetworkInfo(); // 获取活动网络连接信息
        return aActiveInfo;
    }

    /**
     * 是否有网络，IsWifi为true的话就是只能wifi网络
     *
     * @return
     */
    public static boolean hasNetWorkStatus(Context context, boolean isWifi) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return false;
        }

        // With isWifi false, any available active network counts; with true, only Wi-Fi does, so a
        // mobile connection returns false.
        if (!isWifi) {
            return info.isAvailable();
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI && info.isAvailable()) {
            return true;
        }
        return false;
    }


    /**
     * 安装应用
     */
    public static void install(Context context, File apk){
        // A null APK is rejected before any method is called on it; a missing or empty file fails
        // the length or exists check.
        if(apk == null ||apk.length()<=0||!apk.exists() ||!apk.isFile()){
            return ;
        }
        try {
            Intent apkintent = new Intent(Intent.ACTION_VIEW);
            apkintent.setDataAndType(Uri.parse("file://"+apk.getAbsolutePath()), "application/vnd.android.package-archive");
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity.
            apkintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(apkintent);
        } catch (Exception e) {
        }
    }

    /***
     * 是否需要下载
     */
    public static boolean needDown(Context context,AppInfo app){
        PackageManager pm = context.getPackageManager();
        try {
            // A package that is not installed makes getPackageInfo throw, and the catch returns
            // true. Otherwise the result is true only when the installed versionCode is below
            // app.version: installed 5 with offered 6 gives true, and offered 5 gives false.
            PackageInfo info = pm.getPackageInfo(app.packname, PackageManager.GET_ACTIVITIES);
            if(info.versionCode >= app.version){
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }
    /**
     * 打开应用程序
     *
     * @param context
     * @param app
     */
    public static void openApp(Context context, AppInfo app) {
        PackageManager pm = context.getPackageManager();
        // getLaunchIntentForPackage returns null for a package without a launcher entry, and
        // nothing is opened then.
        Intent it = pm.getLaunchIntentForPackage(app.packname);
        if (it == null) {
            return;
        }
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(it);
        } catch (Exception e) {
        }
    }
}
