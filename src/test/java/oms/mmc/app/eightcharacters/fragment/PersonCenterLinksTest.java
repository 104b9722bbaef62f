package oms.mmc.app.eightcharacters.fragment;

import static oms.mmc.testsupport.Views.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oms.mmc.testsupport.Views.findText;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.BaziXuetangActivity;
import oms.mmc.app.eightcharacters.activity.OrderRecordActivity;
import oms.mmc.app.eightcharacters.activity.PrivacyWebActivity;
import oms.mmc.app.eightcharacters.activity.SettingActivity;
import oms.mmc.app.eightcharacters.activity.VersonSmActivity;
import oms.mmc.app.eightcharacters.activity.WebBrowserActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;
import oms.mmc.web.WebIntentParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import stubs.server.ReplacementServer;

/**
 * The "Me" tab: its rows are plain links (no switch); a signed-out user taps each link of
 * the list and gets its screen (orders, online readings page, BaZi school, version notes with the
 * installed version, settings, privacy policy and user agreement by their index, and login for
 * "一起问" and for the header); the online readings page and the privacy page are the server's, the
 * one a stand-in page, the other naming the app and its company.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterLinksTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app = RuntimeEnvironment.getApplication();
        ReplacementServer.start(app);
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        LoginManager2.getMsgHandler().quit(app);
    }

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        usable(clickableOf(findText(screen, "我的"))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.baziMainMeRV);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        assertNull("a plain row holds no push switch", list.findViewById(R.id.notice_open));

        assertEquals(OrderRecordActivity.class.getName(), tap(list, "我的订单").getComponent().getClassName());
        Intent online = tap(list, "在线测算");
        assertEquals(WebBrowserActivity.class.getName(), online.getComponent().getClassName());
        WebIntentParams params = online.getParcelableExtra(WebIntentParams.COM_MMC_WEB_INTENT_PARAMS);
        assertTrue(params.getUrl(), params.getUrl().endsWith("/cesuandaquan/shopsite?channel=app_az_1007"));
        String shop = fetch(params.getUrl());
        assertTrue(shop, shop.contains("<h1>在线测算</h1>") && shop.contains("占位页面") && shop.contains("app_az_1007"));
        assertEquals(BaziXuetangActivity.class.getName(), tap(list, "八字学堂").getComponent().getClassName());
        Intent version = tap(list, "版本说明");
        assertEquals(VersonSmActivity.class.getName(), version.getComponent().getClassName());
        VersonSmActivity versionPage = Robolectric.buildActivity(VersonSmActivity.class, version).setup().get();
        assertEquals("当前版本：1.0.1",
                ((TextView) versionPage.findViewById(R.id.bazi_appversion_tv)).getText().toString());
        assertEquals(SettingActivity.class.getName(), tap(list, "设置").getComponent().getClassName());
        Intent privacy = tap(list, "隐私政策");
        assertEquals(PrivacyWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(2, privacy.getIntExtra("index", 0));
        assertEquals(1, tap(list, "用户协议").getIntExtra("index", 0));
        assertEquals(LoginDisplayActivity.class.getName(), tap(list, "一起问").getComponent().getClassName());

        usable(screen.findViewById(R.id.bazi_applayout_pc)).performClick();
        assertEquals(LoginDisplayActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPageNamesTheAppAndCompany() throws Exception {
        Intent intent = new Intent(app, PrivacyWebActivity.class).putExtra("index", 2);
        PrivacyWebActivity page = Robolectric.buildActivity(PrivacyWebActivity.class, intent).setup().get();
        String html = fetch(shadowOf((WebView) page.findViewById(R.id.EasyWeb_webView)).getLastLoadedUrl());
        assertTrue(html, html.contains("<h1>八字排盘隐私政策</h1>"));
        assertTrue(html, html.contains("示例科技有限公司"));
    }

    /** The page at the address, as the app's browser loads it (an error answer throws) */
    private static String fetch(String url) throws Exception {
        try (InputStream in = URI.create(new URI(url).toASCIIString()).toURL().openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the row with the title and returns the screen it started */
    private Intent tap(RecyclerView list, String title) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier taps started
        }
        TextView row = findText(list, title);
        assertNotNull(title, row);
        usable(clickableOf(row)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(title, started);
        return started;
    }

    private static View clickableOf(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
