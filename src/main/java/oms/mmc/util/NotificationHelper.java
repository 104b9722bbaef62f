/*
 * Shows and cancels progress notifications through a NotificationManager that is cached in a
 * static field after the first lookup. Each showNotificationProgress call builds a fresh builder,
 * registering the channel first on Android O and later. It posts the result under the given id, so
 * repeated calls with one id update a single notification.
 */
package oms.mmc.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import oms.mmc.R;

public class NotificationHelper {

    private static NotificationManager notificationManager;


    /**
     * The manager is looked up once and reused on every later call, whatever context is then
     * passed.
     */
    private static NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private static NotificationCompat.Builder createNotificationBuilder(Context context, String contentTitle, String contentText, String channelID) {
        // Channels exist only from Android O. The channel is named after the package, and creating
        // an id that is already registered does not reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelID, context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.canBypassDnd();
            notificationChannel.enableLights(true);
            // -1 is Notification.VISIBILITY_SECRET, which hides the notification on a secure lock
            // screen.
            notificationChannel.setLockscreenVisibility(-1);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.canShowBadge();
            notificationChannel.enableVibration(true);
            // A null sound makes the channel silent while it still vibrates with the 100, 100, 200
            // ms pattern set below.
            notificationChannel.setSound(null,null);
            notificationChannel.getGroup();
            notificationChannel.setBypassDnd(true);
            notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
            notificationChannel.shouldShowLights();
            getNotificationManager(context).createNotificationChannel(notificationChannel);

        }
        // Auto-cancel removes the notification when the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText);
        return builder;
    }

    public static void cancleNotification(Context context, int notificationId) {
        getNotificationManager(context).cancel(notificationId);
    }

    public static void showNotificationProgress(Context context, String contentTitle, String contentText, int notificationId, String channelID, int progress,int max) {
        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(context, contentTitle, contentText, channelID);
        notificationBuilder.setOnlyAlertOnce(true);//只在第一次时提示，后续更新不再提示
        notificationBuilder.setDefaults(8);
        // A determinate bar: progress 30 with max 100 shows as 30 percent filled.
        notificationBuilder.setProgress(max, progress, false);
        notificationBuilder.setWhen(System.currentTimeMillis());
        //必须设置图标，否则会报异常
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);

        getNotificationManager(context).notify(notificationId, notificationBuilder.build());
    }
}
