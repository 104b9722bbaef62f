package app.track;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.config.SdkCore;
import app.storage.ConfigManager;
import app.storage.LogCacheStore;

import static org.junit.Assert.assertEquals;

/**
 * Events are kept on disk: a built event lands in the cache with its name, properties and the
 * saved app id; building before upload moves the cache to the batch waiting for upload.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class EventTrackerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.getConfig().init(app);
        LogCacheStore.getManager().cleanCacheLog();
        LogCacheStore.getManager().cleanLogString();
    }

    @Test
    public void eventIsKeptLocallyThenMovedToUploadBatch() throws Exception {
        ConfigManager.getManager().saveAppId("A07");
        EventTracker.getInstance().addEventLogin().putLoginWay("phone").build().logConvertJson();

        JSONArray cache = new JSONArray(LogCacheStore.getManager().getCacheLog());
        assertEquals(1, cache.length());
        JSONObject record = cache.getJSONObject(0);
        assertEquals("track", record.getString("type"));
        assertEquals("$Login", record.getString("event"));
        assertEquals("phone", record.getJSONObject("properties").getString("$login_way"));
        assertEquals("A07", record.getJSONObject("common").getString("$app_id"));

        EventTracker.getInstance().buildLogBeforeUpload(false);
        assertEquals("", LogCacheStore.getManager().getCacheLog());
        assertEquals(1, new JSONArray(LogCacheStore.getManager().getWantToUploadLogString()).length());
    }
}
