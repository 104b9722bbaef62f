package oms.mmc.app.eightcharacters;

import static oms.mmc.testsupport.Views.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.moore.bottomtab.HomeBottomTabLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.PaipanActvity;
import oms.mmc.app.eightcharacters.activity.PrivacyWebActivity;
import oms.mmc.app.eightcharacters.compent.LaunchHandler;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;

/**
 * First start: the launcher shows the privacy consent, whose 《用户协议》 and 《隐私政策》 open
 * those pages; agreeing (and allowing the permissions) stores the consent and opens the home
 * screen with its five bottom tabs, the first page shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // the device's permission screen, which Robolectric's package manager doesn't hold
        ComponentName grant = new ComponentName("org.robolectric.permissioncontroller", "GrantPermissionsActivity");
        IntentFilter ask = new IntentFilter("android.content.pm.action.REQUEST_PERMISSIONS");
        ask.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(grant);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(grant, ask);
        ReplacementServer.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void agreeingToPrivacyOpensHomeWithFiveTabs() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the consent popup is on screen, titled with the app's name
        View screen = launcher.getWindow().getDecorView();
        TextView title = screen.findViewById(R.id.PrivacyDialog_tvTitle);
        assertNotNull(title);
        assertTrue(title.isShown());
        assertEquals("欢迎使用八字排盘", title.getText().toString());
        assertFalse(PrivacyPreferences.getInstance().getIsAgreePrivacy());

        // the links: 《用户协议》 opens page 1 (用户服务协议), 《隐私政策》 page 2 (隐私政策)
        TextView content = screen.findViewById(R.id.PrivacyDialog_tvContent);
        Spanned text = (Spanned) content.getText();
        for (String link : new String[] {"《用户协议》", "《隐私政策》"}) {
            int at = text.toString().indexOf(link);
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(usable(content));
            Intent page = shadowOf(launcher).getNextStartedActivity();
            assertEquals(PrivacyWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(link.equals("《用户协议》") ? 1 : 2, page.getIntExtra("index", 0));
        }

        usable(screen.findViewById(R.id.PrivacyDialog_tvAgree)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrivacyPreferences.getInstance().getIsAgreePrivacy());

        // the system asks for the two permissions; the user allows them
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        launcher.onRequestPermissionsResult(shadowOf(launcher).getLastRequestedPermission().requestCode,
                asked, granted);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BaZiMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeBottomTabLayout tabs = home.findViewById(R.id.BaZiMain_bottomTabLayout);
        List<String> keys = Arrays.asList("key_index_fragment", "key_fortune_fragment",
                "key_jieyi_fragment", "key_analysis_fragment", "key_user_fragment");
        String[] titles = {"测算", "运程", "咨询", "分析", "我的"};
        for (int i = 0; i < keys.size(); i++) {
            View tab = tabs.findViewWithTag(keys.get(i));
            assertNotNull(keys.get(i), tab);
            assertTrue(tab.isShown());
            assertEquals(titles[i], ((TextView) tab).getText().toString());
        }
        Fragment first = home.getSupportFragmentManager().findFragmentByTag("key_index_fragment");
        assertNotNull(first);
        assertTrue(first.isVisible());
    }

    /**
     * Refusing the consent shows the reject tip: "查看协议" brings the consent back, "退出应用"
     * closes the launcher without storing consent or opening the home.
     */
    @Test
    public void refusingPrivacyShowsRejectTip() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View screen = launcher.getWindow().getDecorView();
        for (int round = 0; round < 2; round++) {
            usable(screen.findViewById(R.id.PrivacyDialog_tvReject)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(screen.findViewById(R.id.PrivacyDialog_tvTitle));
            TextView again = screen.findViewById(R.id.RejectTipDialog_tvAgree);
            TextView quit = screen.findViewById(R.id.RejectTipDialog_tvReject);
            assertTrue(again.isShown());
            assertEquals("查看协议", again.getText().toString());
            assertEquals("退出应用", quit.getText().toString());
            if (round == 0) {
                usable(again).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertNull(screen.findViewById(R.id.RejectTipDialog_tvAgree));
                assertTrue(screen.findViewById(R.id.PrivacyDialog_tvTitle).isShown());
                assertFalse(launcher.isFinishing());
            } else {
                usable(quit).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(PrivacyPreferences.getInstance().getIsAgreePrivacy());
    }

    /** With the consent stored, the launcher shows no dialog and opens the home at once. */
    @Test
    public void secondStartGoesStraightHome() {
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(launcher.getWindow().getDecorView().findViewById(R.id.PrivacyDialog_tvTitle));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BaZiMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /** Each tab shows its own page and hides the others; 咨询 and 我的 hide the top bar. */
    @Test
    public void tappingEachTabShowsItsPage() {
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        HomeBottomTabLayout tabs = home.findViewById(R.id.BaZiMain_bottomTabLayout);
        List<String> keys = Arrays.asList("key_fortune_fragment", "key_jieyi_fragment",
                "key_analysis_fragment", "key_user_fragment", "key_index_fragment");
        for (String key : keys) {
            usable(tabs.findViewWithTag(key)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (String other : keys) {
                Fragment page = home.getSupportFragmentManager().findFragmentByTag(other);
                assertEquals(key + " / " + other, other.equals(key), page != null && page.isVisible());
            }
            boolean barHidden = key.equals("key_jieyi_fragment") || key.equals("key_user_fragment");
            assertEquals(key, !barHidden, home.findViewById(R.id.action_bar).isShown());
        }
    }

    /**
     * A push rule ({"modulename":"paipan_info"}) opens the home with "openRule", which opens the
     * paipan screen shortly after; the "notification" extra opens the fortune tab instead.
     */
    @Test
    public void launchRouteOpensItsScreen() {
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        new LaunchHandler(LaunchHandler.ACTION_TYPE.ACTION_PUSH)
                .openInnerMoudle(RuntimeEnvironment.getApplication(), "{\"modulename\":\"paipan_info\"}");
        Intent homeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("paipan_info", homeIntent.getStringExtra("openRule"));

        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class, homeIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !PaipanActvity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(0, next.getIntExtra("type", -1));

        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), BaZiMainActivity.class)
                .putExtra("notification", true);
        home = Robolectric.buildActivity(BaZiMainActivity.class, fromNotification).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("key_fortune_fragment").isVisible());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("key_index_fragment").isVisible());
    }
}
