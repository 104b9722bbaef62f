package oms.mmc.version.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lzy.okgo.db.CacheManager;

import java.time.Duration;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;
import oms.mmc.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ReplacementServer;
import stubs.server.UpdateRoutes;

/**
 * The home checks for updates a few seconds after it opens; when the server offers a newer
 * version, the update dialog shows the version's title and text.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void startServer() throws Exception {
        UpdateRoutes.register(ReplacementServer.start(RuntimeEnvironment.getApplication()));
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        // OkGo's answer cache lives as long as the process: start as a new one
        CacheManager.getInstance().remove("upateVersionKey" + AppUtils.getVersionName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void newerVersionOnServerShowsUpdateDialog() {
        UpdateRoutes.get().setNewest("99.0.0", "八字排盘 99.0", "全新的命盘界面", "");

        Robolectric.buildActivity(BaZiMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Dialog dialog = waitForUpdateDialog();
        assertEquals("八字排盘 99.0", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("全新的命盘界面", ((TextView) dialog.findViewById(R.id.tv_update_message)).getText().toString());
    }

    /** When the server's newest version is older than the installed one (1.0.1), the check stores "no update" and shows no dialog. */
    @Test
    public void olderVersionOnServerShowsNoDialog() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        UpdateRoutes.get().setNewest("0.0.1", "八字排盘", "旧版本", "");
        UpdatePrefs.put(app, VersionUpdater.SP_HAVE_UPDARE, true);

        Robolectric.buildActivity(BaZiMainActivity.class).setup();
        long end = System.currentTimeMillis() + 30_000L;
        while ((boolean) UpdatePrefs.get(app, VersionUpdater.SP_HAVE_UPDARE, true)) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof UpdateDialog);
        }
    }

    /** Runs the main looper, where the request and the update task call back, until the dialog shows. */
    private static Dialog waitForUpdateDialog() {
        long end = System.currentTimeMillis() + 30_000L;
        while (true) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof UpdateDialog && d.isShowing()) {
                    return d;
                }
            }
            assertTrue("no update dialog", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
