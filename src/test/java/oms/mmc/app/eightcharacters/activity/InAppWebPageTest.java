package oms.mmc.app.eightcharacters.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oms.mmc.testsupport.Views.findView;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import oms.mmc.app.eightcharacters.fragment.BaziWebFragment;
import oms.mmc.util.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ReplacementServer;

/**
 * In-app web pages: WebBrowserActivity.goBrowser (as FunctionJumpController's "internal-url"
 * and AppConstants call it) opens the in-app browser, which shows the title it was given in its top
 * bar and loads the address in the page fragment (BaziWebFragment); an empty address opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppWebPageTest {

    private Application app;

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app = RuntimeEnvironment.getApplication();
        ReplacementServer.start(app);
    }

    @Test
    public void goBrowserShowsTitleAndLoadsThePage() {
        String url = ServerConfig.getBaseUrl(app) + "/web/notice.html";
        WebBrowserActivity.goBrowser(app, url, "bazi", "八字须知");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WebBrowserActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<WebBrowserActivity> controller =
                Robolectric.buildActivity(WebBrowserActivity.class, started).setup();
        WebBrowserActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        assertEquals("八字须知", activity.getTopBarView().getTopTextView().getText().toString());

        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof BaziWebFragment);
        WebView webView = findView(fragment.getView(), WebView.class);
        assertNotNull(webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void emptyAddressOpensNothing() {
        WebBrowserActivity.goBrowser(app, "", "bazi", "八字须知");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
