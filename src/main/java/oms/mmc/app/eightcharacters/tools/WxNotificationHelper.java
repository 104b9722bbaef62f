/*
 * Posts a notification whose title, text and link come from the "bazi_wx_notify" online parameter.
 * The JSON is read and parsed first, and the method returns early unless isOpen is "1". Only then
 * does it build a NotificationCompat notification on its own channel that opens the url through a
 * VIEW intent.
 */
package oms.mmc.app.eightcharacters.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.notify.NotificationHelper;
import oms.mmc.span.OnlineParamManager;

import org.json.JSONObject;

public class WxNotificationHelper {
    public static void wxAccNotify() {
        Context context = BaseApplication.getContext();
        String cName = "";
        String content = "";
        String jsonString = "";
        String isOpen = "";
        String url = "";
        boolean open = false;
        // Any JSON error is caught and leaves open false, so a malformed value posts nothing;
        // fields missing from a valid object come back as empty strings.
        try {
            jsonString = OnlineParamManager.getInstance().getKey(context, "bazi_wx_notify", "");
            if (TextUtils.isEmpty(jsonString))
                return;
            JSONObject json = new JSONObject(jsonString);
            isOpen = json.optString("isOpen");
            url = json.optString("url");
            cName = json.optString("title");
            content = json.optString("content");
            // Only text equal to "1" enables the notification (optString also turns a numeric 1
            // into "1"); "true" does not.
            if ("1".equals(isOpen))
                open = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!open) {
            return;
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "com.oms.bazipaipan");
        // The channel id here matches the one given to the builder;
        // NotificationHelper.setONotifyChannel receives both together with the channel name.
        NotificationHelper.setONotifyChannel(mNotificationManager, mBuilder, "com.oms.bazipaipan", "精品推荐");
        // setAutoCancel removes the notification when tapped, and setOngoing keeps it from being
        // swiped away. Priority 1 is NotificationCompat.PRIORITY_HIGH, and DEFAULT_ALL turns on
        // the default sound, vibration and lights.
        mBuilder.setContentTitle(cName)//设置通知栏标题
                .setContentText(content)
                .setSmallIcon(R.drawable.eightcharacters_icon)//设置通知小ICON
                .setWhen(System.currentTimeMillis())
                .setTicker(cName)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(1)
                .setOngoing(true);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes an equal earlier PendingIntent get reused
        // with updated extras rather than duplicated.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        // Notification id 0 means each call replaces the previous notification posted here instead
        // of adding another.
        mNotificationManager.notify(0, mBuilder.build());

    }
}
