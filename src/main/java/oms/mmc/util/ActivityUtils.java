package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Activity state checks for callbacks that may arrive after the screen has gone.
 */
public class ActivityUtils {

    /**
     * True when there is no context, or when the context is (or wraps) an Activity that is
     * finishing or destroyed; any other context (the Application, a service) is never finishing.
     */
    public static boolean isFinishing(Context context) {
        if (context == null) {
            return true;
        }
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
