package oms.mmc.d.almanac.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Opens an app's page in an app store: any market app ("market://") for rating or installing, or
 * Google Play (falling back to any market app).
 */
public class StoreNavigator {

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Rates this app. */
    public static void goMark(Context context) {
        goMark(context, context.getPackageName());
    }

    public static void goMark(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** This app on Google Play. */
    public static void goGooglePlay(Context context) {
        goGooglePlay(context, context.getPackageName());
    }

    public static void goGooglePlay(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Without the Play Store app any market app may open the page.
            goMark(context, packageName);
        }
    }
}
