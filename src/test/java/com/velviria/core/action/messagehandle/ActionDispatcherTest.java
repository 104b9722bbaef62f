package com.velviria.core.action.messagehandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velviria.core.action.ui.PushTipActivity;
import com.velviria.core.action.ui.TipDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * A push message's action type and content, dispatched as the push receivers do, with the
 * default handler: what it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionDispatcherTest {

    private Application app;
    private ShadowApplication shadowApp;
    private ActionDispatcher dispatcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        dispatcher = new ActionDispatcher();
        dispatcher.setiMessageHandlerBiz(new DefaultActionHandler());
        dispatcher.setNotification(true);
    }

    @Test
    public void innerModuleOpensNamedActivityWithData() {
        dispatcher.dealAction(app, "110", "{\\\"modulename\\\":\\\"com.example.DetailActivity\\\",\\\"data\\\":\\\"id=7\\\"}");
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals("com.example.DetailActivity", intent.getComponent().getClassName());
        assertEquals("id=7", intent.getStringExtra("data"));

        dispatcher.dealAction(app, "110", "{\"data\":\"id=7\"}");
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void urlMarketAndTipDialog() {
        dispatcher.dealAction(app, "103", "https://example.com/a");
        Intent view = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());

        dispatcher.dealAction(app, "105", "com.example.app");
        assertEquals("market://details?id=com.example.app", shadowApp.getNextStartedActivity().getDataString());

        dispatcher.dealAction(app, "107", "https://example.com/b");
        Intent tip = shadowApp.getNextStartedActivity();
        assertEquals(TipDialogActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("https://example.com/b", tip.getStringExtra("data"));
    }

    @Test
    public void downloadAppStartsServiceOnlyForValidAppNotInstalled() {
        String content = "{\"packname\":\"com.example.notinstalled\",\"version\":3,\"url\":\"http://127.0.0.1/x.apk\"}";
        dispatcher.dealAction(app, "106", content);
        Intent service = shadowApp.getNextStartedService();
        assertEquals(DownLoadAppService.class.getName(), service.getComponent().getClassName());
        assertEquals(content, service.getStringExtra(DownLoadAppService.PUSH_APP_URL_DATA));

        dispatcher.dealAction(app, "106", "{\"version\":3}");
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void customerEventShowsTipOnlyForIdOne() {
        String content = "{\"id\":1,\"title\":\"t\",\"action\":\"103\",\"actionContent\":\"https://example.com\"}";
        dispatcher.dealAction(app, "108", content);
        Intent tip = shadowApp.getNextStartedActivity();
        assertEquals(PushTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(content, tip.getStringExtra("actionContent"));

        dispatcher.dealAction(app, "108", "{\"id\":2}");
        dispatcher.dealAction(app, "abc", "https://example.com");
        assertNull(shadowApp.getNextStartedActivity());
    }
}
