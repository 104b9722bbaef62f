package com.velviria.push.core.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.app.eightcharacters.LauncherActivity;
import stubs.server.ReplacementServer;

/**
 * Receive a push: a custom Umeng message with a picture is posted as a notification with
 * its title; tapping it hands the message's action to ActionDispatcher (101: open the app).
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aPushIsShownAndItsTapOpensTheApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application context = RuntimeEnvironment.getApplication();
        ReplacementServer server = ReplacementServer.start(context);

        // the message as the Umeng service hands it to the handler the app registered
        JSONObject extra = new JSONObject()
                .put("action", "101")
                .put("actioncontent", "")
                .put("titletext", "今日运势已更新")
                .put("contentext", "点开看看今天的运势")
                .put("bigimgurl", server.getUrl() + "/push/today.png");
        JSONObject raw = new JSONObject()
                .put("msg_id", "uu-0001")
                .put("display_type", "custom")
                .put("body", new JSONObject().put("custom", "today"))
                .put("extra", extra);
        UMessage message = new UMessage(raw);
        UHandler handler = PushAgent.getInstance(context).getMessageHandler();
        handler.handleMessage(context, message);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(manager).getNotification(PushNotifier.NOTIFY_ID);
        }
        assertNotNull("a notification is posted", shown);
        assertEquals("今日运势已更新", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("点开看看今天的运势", shown.extras.getString(Notification.EXTRA_TEXT));

        // the user taps it
        shown.contentIntent.send();
        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(NotifyManagerIntentService.class.getName(), service.getComponent().getClassName());
        assertNotNull("the service is registered", context.getPackageManager().resolveService(service, 0));
        Robolectric.buildService(NotifyManagerIntentService.class, service).create().startCommand(0, 1);
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), opened.getComponent().getClassName());
    }
}
