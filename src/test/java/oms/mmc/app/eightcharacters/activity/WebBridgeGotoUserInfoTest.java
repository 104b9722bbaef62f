package oms.mmc.app.eightcharacters.activity;

import com.velviria.talvavan.login.msg.LoginMsgHandler;
import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oms.mmc.testsupport.Views.findView;

import android.app.Application;
import android.webkit.WebView;

import com.velviria.talvavan.login.http.ResponseParser;
import com.velviria.talvavan.login.msg.LoginManager2;

import oms.mmc.util.ServerConfig;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ReplacementServer;

/**
 * The JS bridge of the in-app browser, for a signed-in user: getUserInfo (lingjiWebApp)
 * gives the page the user and token, getAppInfo the installed version, getDeviceInfo a device id; postMessage getUserInfo without params calls the page's
 * callback with {status 1, data: the user}; MMCGoto with its gotoParams runs the page's callback,
 * and without gotoParams (a missing argument) it stops at the parse error and calls nothing back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeGotoUserInfoTest {

    private static final String USER = "{\"user_id\":\"u-web-3\",\"nickname\":\"小红\",\"phone\":\"13800000003\","
            + "\"gender\":0,\"birthday\":645379200,\"time_zone_diff\":8}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app = RuntimeEnvironment.getApplication();
        ReplacementServer.start(app);
        String token = ResponseParser.getAddTimeTokenStr(
                "{\"access_token\":\"t-web-3\",\"refresh_token\":\"r-web-3\",\"expires_in\":7200}");
        LoginManager2 handler = LoginManager2.getMsgHandler();
        handler.saveTokenModel(app, token, ResponseParser.convertToToken(token));
        handler.saveUserInFo(app, USER, ResponseParser.convertToTalvavanUser(USER));
    }

    @After
    public void signOut() {
        LoginMsgHandler.getMsgHandler().quit(app);
    }

    @Test
    public void pageReadsTheUserAndGotoRunsItsCallback() throws Exception {
        WebBrowserActivity.goBrowser(app, ServerConfig.getBaseUrl(app) + "/web/notice.html", "bazi", "八字须知");
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = findView(activity.getWindow().getDecorView(), WebView.class);
        MMCJsCallJava page = (MMCJsCallJava) shadowOf(webView).getJavascriptInterface("lingjiWebApp");
        MMCJsCallJavaV2 pageV2 = (MMCJsCallJavaV2) shadowOf(webView).getJavascriptInterface("MMCWKEventClient");

        JSONObject user = new JSONObject(page.getUserInfo());
        assertEquals("u-web-3", user.getString("userid"));
        assertEquals("小红", user.getString("nickname"));
        assertEquals("t-web-3", user.getString("token"));
        assertEquals("1.0.1", new JSONObject(page.getAppInfo()).getString("appversion"));
        assertFalse(new JSONObject(page.getDeviceInfo()).getString("deviceid").isEmpty());

        pageV2.postMessage("{\"methodName\":\"getUserInfo\",\"callBackID\":\"onUser\"}");
        ShadowLooper.idleMainLooper();
        String toPage = shadowOf(webView).getLastLoadedUrl();
        assertTrue(toPage, toPage.startsWith("javascript:onUser('{\"status\":1,"));
        assertTrue(toPage, toPage.contains("u-web-3") && toPage.contains("小红"));

        page.MMCGoto("{\"gotoType\":1,\"controller\":\"cesuan\",\"gotoParams\":\"{\\\"data\\\":\\\"bazi\\\"}\"}", "onGoto()");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onGoto()", shadowOf(webView).getLastLoadedUrl());

        page.MMCGoto("{\"gotoType\":1,\"controller\":\"cesuan\"}", "onGotoAgain()");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onGoto()", shadowOf(webView).getLastLoadedUrl());
    }
}
