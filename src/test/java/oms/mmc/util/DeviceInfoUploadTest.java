package oms.mmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import java.util.Map;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;
import stubs.server.ReportRoutes;

/**
 * Opening the home runs the main-screen version manager the application registers, which uploads
 * the device's fields once; the server stores the app's package, device model, system version and
 * platform 2 (Android).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUploadTest {

    @Before
    public void startServer() throws Exception {
        ReportRoutes.register(ReplacementServer.start(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void mainScreenUploadsDeviceFields() throws Exception {
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        Robolectric.buildActivity(BaZiMainActivity.class).setup();

        long end = System.currentTimeMillis() + 30_000L;
        while (ReportRoutes.get().devices().isEmpty()) {
            assertTrue("no upload in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Map<String, String> device = ReportRoutes.get().devices().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), device.get("pluginid"));
        assertEquals(Build.MODEL, device.get("module"));
        assertEquals(Build.VERSION.RELEASE, device.get("system"));
        assertEquals("2", device.get("platform"));
    }
}
