package oms.mmc.performance.crash;

import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.util.AppUtils;
import oms.mmc.util.DeviceIdUtils;

import stubs.server.ReplacementServer;
import stubs.server.ReportRoutes;

/**
 * An uncaught exception is caught by CrashHandler: it is stored as a crash log with the app's id,
 * name, version, device id and channel, the error screen opens and uploads the log to the server,
 * and the exception still reaches the previous handler.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ReportRoutes.register(ReplacementServer.start(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void uncaughtExceptionIsReportedAndScreenOpens() {
        Application app = RuntimeEnvironment.getApplication();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
        CrashHandler.mInstance = null;
        CrashHandler.getInstance().init(app);

        IllegalStateException crash = new IllegalStateException("chart table missing");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(1, passedOn.size());
        assertSame(crash, passedOn.get(0));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen);
        assertEquals(UploadErrorActivity.class.getName(), screen.getComponent().getClassName());

        Robolectric.buildActivity(UploadErrorActivity.class, screen).setup();
        waitFor(() -> crashLog(ReportRoutes.get().logs()) != null);
        JsonObject log = crashLog(ReportRoutes.get().logs());
        assertEquals("10020", log.get("app_id").getAsString());
        assertEquals("八字排盘", log.get("app_name").getAsString());
        assertEquals(AppUtils.getVersionName(app), log.get("app_version").getAsString());
        assertEquals(DeviceIdUtils.getUniqueId(app), log.get("unique_id").getAsString());
        assertEquals("local", log.get("channel").getAsString());
    }

    private static JsonObject crashLog(List<JsonElement> logs) {
        for (JsonElement log : logs) {
            JsonObject entry = log.getAsJsonObject();
            if ("crash".equals(entry.get("log_type").getAsString())
                    && "chart table missing".equals(entry.getAsJsonObject("attr").get("crash_reason").getAsString())) {
                return entry;
            }
        }
        return null;
    }
}
