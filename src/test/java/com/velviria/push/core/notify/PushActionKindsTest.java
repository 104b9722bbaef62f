package com.velviria.push.core.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.velviria.core.action.ui.TipDialogActivity;

import java.time.Duration;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.WebBrowserActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;
import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ReplacementServer;

/**
 * Tapping a push notification opens what its action names, through the app's push handler:
 * 103 a web page in the app's browser, 107 the tip dialog that asks before opening the page,
 * 110 a part of the home ("fortune_tab": the fortune tab). A click the vendor channel delivers
 * (102) opens its page in the app's browser too.
 */
@RunWith(RobolectricTestRunner.class)
public class PushActionKindsTest {

    @Test
    public void tapOpensWebPageOrTipDialog() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ReplacementServer server = ReplacementServer.start(context);

        Intent web = tap(context, push(context, server, "103", "https://example.com/fortune"));
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        WebIntentParams page = web.getParcelableExtra(WebIntentParams.COM_MMC_WEB_INTENT_PARAMS);
        assertEquals("https://example.com/fortune", page.getUrl());

        Intent tip = tap(context, push(context, server, "107", "https://example.com/gift"));
        assertEquals(TipDialogActivity.class.getName(), tip.getComponent().getClassName());
        Robolectric.buildActivity(TipDialogActivity.class, tip).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("即将打开外部链接：https://example.com/gift",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        Intent module = tap(context, push(context, server, "110", "{\"modulename\":\"fortune_tab\"}"));
        assertEquals(BaZiMainActivity.class.getName(), module.getComponent().getClassName());
        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class, module).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("key_fortune_fragment").isVisible());

        // the vendor channel hands the clicked message to its invisible activity
        Intent click = new Intent(context, UmengNotifyFromSystemActivity.class).putExtra("body", new JSONObject()
                .put("extra", new JSONObject().put("action", "102").put("actioncontent", "https://example.com/inner"))
                .toString());
        Robolectric.buildActivity(UmengNotifyFromSystemActivity.class, click).setup().get().onMessage(click);
        Intent inner = shadowOf(context).getNextStartedActivity();
        while (inner != null && !WebBrowserActivity.class.getName().equals(inner.getComponent().getClassName())) {
            inner = shadowOf(context).getNextStartedActivity();
        }
        assertNotNull(inner);
        page = inner.getParcelableExtra(WebIntentParams.COM_MMC_WEB_INTENT_PARAMS);
        assertEquals("https://example.com/inner", page.getUrl());
    }

    /** Hands the message to the app's Umeng handler as the service does; returns the posted notification. */
    private static Notification push(Context context, ReplacementServer server, String action, String content)
            throws Exception {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        JSONObject extra = new JSONObject().put("action", action).put("actioncontent", content)
                .put("titletext", "新消息").put("contentext", "点开看看")
                .put("bigimgurl", server.getUrl() + "/push/today.png");
        JSONObject raw = new JSONObject().put("msg_id", "uu-" + action).put("display_type", "custom")
                .put("body", new JSONObject().put("custom", "x")).put("extra", extra);
        PushAgent.getInstance(context).getMessageHandler().handleMessage(context, new UMessage(raw));
        Notification shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(manager).getNotification(PushNotifier.NOTIFY_ID);
        }
        assertNotNull("a notification is posted", shown);
        return shown;
    }

    /** The user taps the notification; returns the activity its action starts. */
    private static Intent tap(Application context, Notification shown) throws Exception {
        shown.contentIntent.send();
        Intent service = shadowOf(context).getNextStartedService();
        Robolectric.buildService(NotifyManagerIntentService.class, service).create().startCommand(0, 1);
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertNotNull(opened);
        return opened;
    }
}
