package app.track;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ReplacementServer;
import stubs.server.ReportRoutes;

/**
 * A click the app tracks (its click handlers report through the event facade
 * oms.mmc.app.eightcharacters.event.EventTracker) is kept when the user leaves the home, and the
 * next start uploads it: the server then holds a "$Click" record with the event's module and title.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickUploadTest {

    @Before
    public void startServer() throws Exception {
        ReportRoutes.register(ReplacementServer.start(RuntimeEnvironment.getApplication()));
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
    }

    @Test
    public void trackedClickIsUploadedOnNextStart() throws Exception {
        ActivityController<BaZiMainActivity> home = Robolectric.buildActivity(BaZiMainActivity.class).setup();
        oms.mmc.app.eightcharacters.event.EventTracker.onEvent("v445_melterio_click|V445_听芝_点击", "老师列表页");
        home.pause().stop().destroy();

        Robolectric.buildActivity(BaZiMainActivity.class).setup();

        long end = System.currentTimeMillis() + 30_000L;
        while (!uploaded()) {
            assertTrue("the click was not uploaded", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static boolean uploaded() {
        for (JsonElement e : ReportRoutes.get().events()) {
            JsonObject record = e.getAsJsonObject();
            JsonObject properties = record.getAsJsonObject("properties");
            if (record.has("event") && "$Click".equals(record.get("event").getAsString()) && properties != null
                    && properties.has("$module") && "v445_melterio_click".equals(properties.get("$module").getAsString())
                    && properties.has("$title") && "V445_听芝_点击".equals(properties.get("$title").getAsString())
                    && properties.has("params") && "老师列表页".equals(properties.get("params").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
