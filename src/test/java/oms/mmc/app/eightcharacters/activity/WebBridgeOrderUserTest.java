package oms.mmc.app.eightcharacters.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oms.mmc.testsupport.Views.findView;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import oms.mmc.util.ServerConfig;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.model.UserDatabase;
import oms.mmc.web.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ReplacementServer;

/**
 * The JS bridge: a page in the in-app browser posts (MMCWKEventClient.postMessage) the
 * person of an online order, MMCOnlineUserInfo stores it in the order-user database, and
 * MMCOnlineGetUserInfo with a callback hands the stored person back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeOrderUserTest {

    private Application app;

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app = RuntimeEnvironment.getApplication();
        ReplacementServer.start(app);
    }

    @Test
    public void pageSavesOrderPersonAndReadsItBack() {
        WebBrowserActivity.goBrowser(app, ServerConfig.getBaseUrl(app) + "/web/jingpi.html", "bazi", "八字精批");
        Intent started = shadowOf(app).getNextStartedActivity();
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = findView(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull(webView);
        MMCJsCallJavaV2 page = (MMCJsCallJavaV2) shadowOf(webView).getJavascriptInterface("MMCWKEventClient");
        assertNotNull(page);

        page.postMessage("{\"methodName\":\"MMCOnlineUserInfo\",\"params\":"
                + "\"{\\\"orderId\\\":\\\"A100\\\",\\\"userType\\\":0,\\\"name\\\":\\\"张三\\\","
                + "\\\"gender\\\":1,\\\"birthday\\\":631152000,\\\"cesuanName\\\":\\\"bazi_jingpi\\\"}\"}");
        ShadowLooper.idleMainLooper();

        UserModel saved = UserDatabase.getInstance(app).getUserByOrderId("A100");
        assertNotNull(saved);
        assertEquals("张三", saved.getName());
        assertEquals(1, saved.getGender());
        assertEquals(631152000L, saved.getBirthday());

        page.postMessage("{\"methodName\":\"MMCOnlineGetUserInfo\",\"params\":"
                + "\"{\\\"userType\\\":0,\\\"cesuanName\\\":\\\"bazi_jingpi\\\"}\",\"callBackID\":\"onUser\"}");
        ShadowLooper.idleMainLooper();

        String toPage = shadowOf(webView).getLastLoadedUrl();
        assertTrue(toPage, toPage.startsWith("javascript:onUser('"));
        assertTrue(toPage, toPage.contains("A100"));
        assertTrue(toPage, toPage.contains("张三"));
    }
}
