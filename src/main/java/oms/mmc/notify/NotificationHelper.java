/*
 * Builds ongoing service notifications and registers the notification channels they need on
 * Android 8.0 and later. getNotification only names a channel id. On those versions the
 * notification shows only if a channel with that id already exists, and setONotifyChannel creates
 * that channel and can attach it to a builder. Below Android 8.0 the channel step does nothing
 * beyond the empty-argument check.
 */
package oms.mmc.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import oms.mmc.util.Logger;

/**
 * 提供创建Notification封装的各种工具方法
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class NotificationHelper {
    public static final String DOWN_CHANNEL_ID = "com.oms.download";
    public static final String DOWN_CHANNEL_NAME = "系统下载";

    public static Notification getNotification(Context context, String channelid) {
        // Ongoing keeps the user from swiping the notification away, and the small icon is the
        // application's own icon from its ApplicationInfo.
        return new NotificationCompat.Builder(context, channelid)
                .setOngoing(true)
                .setSmallIcon(context.getApplicationInfo().icon) //通知栏小图标
                .setPriority(NotificationCompat.PRIORITY_HIGH) //通知栏优先级，帮助接收和显示通知
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
    }

    /**
     * {@link #setONotifyChannel(NotificationManager, String, String)},
     * {@link NotificationCompat.Builder#setChannelId(String)}
     */
    public static void setONotifyChannel(NotificationManager notificationManager, NotificationCompat.Builder builder, String channeId, String channelName) {
        // An empty id or name is only reported through Logger, and execution goes on into channel
        // creation with the same values.
        if (TextUtils.isEmpty(channeId) || TextUtils.isEmpty(channelName)) {
            Logger.e("NotifyCompatYc:  " + "安卓8.0的通知兼容库中 channeId 与 channelName 不能为empty");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with lights and vibration turned off makes the channel silent;
            // Android keeps the importance of a channel id that already exists, so registering it
            // again only updates its name.
            NotificationChannel notificationChannel = new NotificationChannel(channeId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.canBypassDnd();//可否绕过，免打扰模式
            notificationChannel.canShowBadge();//桌面launcher消息角标
            notificationChannel.enableLights(false);//是否会闪光
            notificationChannel.enableVibration(false);//是否会震动
            notificationChannel.setBypassDnd(true);//设置可以绕过，免打扰模式
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏界面上不显示
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
            if (builder != null)
                builder.setChannelId(channeId);
        }
    }

    /**
     * {@link #setONotifyChannel(NotificationManager, NotificationCompat.Builder, String, String)}
     */
    public static void setONotifyChannel(NotificationManager notificationManager, String channeId, String channelName) {
        setONotifyChannel(notificationManager, null, channeId, channelName);
    }
}
