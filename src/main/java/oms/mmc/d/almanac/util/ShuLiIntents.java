package oms.mmc.d.almanac.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Intents to the almanac ("ShuLi") app that the widget opens: its launch intent when one of its
 * builds is installed, or its Google Play page.
 */
public class ShuLiIntents {

    /** China build first, then the Google Play build. */
    public static final String[] SHULI_PACKAGES = {"oms.mmc.app.almanac_inland", "oms.mmc.fortunetelling.gmpay.almanac2"};

    /**
     * @return the launch intent of an installed almanac app, or null when none is installed
     */
    public static Intent getShuLiIntent(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : SHULI_PACKAGES) {
            Intent intent = pm.getLaunchIntentForPackage(pkg);
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * @return the Google Play page of the almanac app, or null when nothing can open it
     */
    public static Intent getGoogleIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SHULI_PACKAGES[1]));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }
}
