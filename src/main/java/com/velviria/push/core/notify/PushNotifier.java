/*
 * Builds and posts a status-bar notification for an incoming push message, reading the action,
 * titles and big-image URL from the message extras in the constructor. notifyBigPic configures the
 * builder and attaches a tap intent that starts NotifyManagerIntentService. It then either posts
 * at once or first downloads a big picture on a background thread. Just before posting, it also
 * broadcasts the message details to the app.
 */
package com.velviria.push.core.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.velviria.core.action.messagehandle.ActionDispatcher;
import com.velviria.push.core.PushCoordinator;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class PushNotifier {
    /**
     * Fixed notification ID and pending-intent request code, so each new notification replaces the
     * previous one rather than stacking.
     */
    public static final int NOTIFY_ID = 250;
    private Context context;
    private UMessage message;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Bound to the main looper so work begun on the download thread finishes on the main thread.
     */
    private Handler handler;
    private Bitmap largeIcon;
    private int smallIcon;
    private String action;
    private String actionContent;
    private String titleText;
    private String contentText;
    private String bigImageUrl;

    public PushNotifier(Context context, UMessage message, Bitmap largeIcon, int smallIcon) {
        this.context = context;
        this.message = message;
        this.builder = new NotificationCompat.Builder(this.context);
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.handler = new Handler(Looper.getMainLooper());
        this.largeIcon = largeIcon;
        this.smallIcon = smallIcon;
        // 获取消息数据
        Map<String, String> extra = this.message.extra;
        this.action = extra.get("action");
        this.actionContent = extra.get("actioncontent");
        this.titleText = extra.get("titletext");
        this.contentText = extra.get("contentext");
        this.bigImageUrl = extra.get("bigimgurl");
    }

    /**
     * Only the light, vibrate and sound flags and the broadcast's action extras follow the new
     * message; titles, image URL and tap-intent extras keep the constructor's values.
     */
    public void setUMessage(UMessage message) {
        this.message = message;
    }

    /**
     * Sent alongside every posted notification; action and content are re-read from the current
     * message, while title and text come from the cached fields.
     */
    private void sendBroadcastMessage() {
        Intent intent = new Intent();
        intent.setAction("com.velviria.umpush.msg.coming");
        Map<String, String> extra = message.extra;
        String action = extra.get("action");
        String actionContent = extra.get("actioncontent");
        intent.putExtra("action", action);
        intent.putExtra("actioncontent", actionContent);
        intent.putExtra("titletext", titleText);
        intent.putExtra("contentext", contentText);
        context.sendBroadcast(intent);
    }

    private void configureBuilder() {
        builder.setContentTitle(titleText);
        builder.setContentText(contentText);
        builder.setTicker(titleText);
        // 设置默认的大图标样式
        builder.setLargeIcon(largeIcon);
        // 通知小图标
        builder.setSmallIcon(smallIcon);
        // 自动清除
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        // 设置灯光、震动、声音提示；声音也跟随play_lights
        int defaults = 0;
        defaults = defaults | (message.play_lights ? Notification.DEFAULT_LIGHTS : 0);
        defaults = defaults | (message.play_vibrate ? Notification.DEFAULT_VIBRATE : 0);
        // Example: play_lights true and play_vibrate false gives DEFAULT_LIGHTS | DEFAULT_SOUND
        // with no vibration; both false gives 0, so no light, vibration or sound.
        defaults = defaults | (message.play_lights ? Notification.DEFAULT_SOUND : 0);
        builder.setDefaults(defaults);
    }

    public void notifyBigPic() {
        configureBuilder();
        // In this method the dispatcher is used only to download the big picture on the worker
        // thread.
        final ActionDispatcher dispatcher = new ActionDispatcher();
        dispatcher.setiMessageHandlerBiz(PushCoordinator.getInstance().getCustomerMagHandler());
        dispatcher.setNotification(true);
        // 当点击消息时就触发这个Intent，点击后，发送给NotifyManagerIntentService
        final Intent intent = new Intent(context, NotifyManagerIntentService.class);
        // action：要执行的行为
        intent.putExtra("action", action);
        // actionContent：行为所需的数据
        intent.putExtra("actioncontent", actionContent);
        // 延迟意图(当点击系统消息栏时会触发的意图)
        final PendingIntent contentIntent = PendingIntent.getService(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 点击时发起这个延迟意图
        builder.setContentIntent(contentIntent);
        message.getRaw().toString();

        // The big picture is only fetched when a non-blank big image URL is present.
        if (!TextUtils.isEmpty(bigImageUrl) && !TextUtils.isEmpty(bigImageUrl.trim())) {
            // The download runs on a new thread, off the caller's thread; styling and build of the
            // shared builder also happen there before posting.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = dispatcher.downBigPic(context, bigImageUrl.trim());
                    // If the download yields null, the notification is still posted, just without
                    // the big-picture style.
                    if (bitmap != null) {
                        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
                        bigPicStyle.bigPicture(bitmap);
                        bigPicStyle.bigLargeIcon(largeIcon);
                        bigPicStyle.setBigContentTitle(titleText);
                        bigPicStyle.setSummaryText(contentText);
                        builder.setStyle(bigPicStyle);
                    }
                    final Notification notification = builder.build();
                    // Broadcast and notify are posted back to the main looper, in the same order
                    // as the synchronous branch.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcastMessage();
                            notificationManager.notify(NOTIFY_ID, notification);
                        }
                    });
                }
            }).start();
        } else {
            // Without a usable URL, the notification is built and posted immediately on the
            // calling thread.
            Notification notification = builder.build();
            sendBroadcastMessage();
            notificationManager.notify(NOTIFY_ID, notification);
        }

    }

}
