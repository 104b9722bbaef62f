package oms.mmc.app.eightcharacters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.moore.bottomtab.HomeBottomTabLayout;

import java.util.Arrays;
import java.util.List;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;

/**
 * First start: the launcher shows the privacy consent; agreeing (and allowing the permissions)
 * stores the consent and opens the home screen with its five bottom tabs, the first page shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() throws Exception {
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

        screen.findViewById(R.id.PrivacyDialog_tvAgree).performClick();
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
}
