package oms.mmc.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * 应用信息工具: the running app's name, version and icon, and other installed apps.
 */
public class AppUtils {

    /**
     * The running app's own package info; null only if the system can't give it.
     */
    public static PackageInfo getPackageInfo(Context context) {
        return getPackageInfo(context, context.getPackageName());
    }

    /**
     * The installed package's info, or null when that package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            // a null or malformed name
            return null;
        }
    }

    /**
     * 版本名, such as "3.2.0"; "" when unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }

    /**
     * 版本号 (versionCode); 0 when unknown.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 应用名: the label of the app in the launcher.
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        CharSequence label = context.getApplicationInfo().loadLabel(pm);
        return label == null ? "" : label.toString();
    }

    /**
     * 应用图标
     */
    public static Drawable getApplicationIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    /**
     * The intent that opens the package from the launcher, or null when it is not installed or has
     * no launcher screen.
     */
    public static Intent getAppLaunchIntent(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Opens the package's launcher screen; false when it can't be opened (not installed).
     */
    public static boolean openApplication(Context context, String packageName) {
        Intent intent = getAppLaunchIntent(context, packageName);
        if (intent == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
