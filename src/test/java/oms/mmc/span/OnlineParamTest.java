package oms.mmc.span;

import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lzy.okgo.db.CacheManager;

import java.lang.reflect.Field;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;
import stubs.server.UpdateRoutes;

/**
 * The home fetches the online parameters of the app's id when it opens; the values the server
 * holds are then what OnlineParamManager.getKey returns, and a key it lacks gives the default. A
 * key asked for while that fetch runs is answered when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineParamTest {

    @Before
    public void startServer() throws Exception {
        UpdateRoutes.register(ReplacementServer.start(RuntimeEnvironment.getApplication()));
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        newProcess();
    }

    /** The manager and OkGo's answer cache live as long as the process: start as a new one. */
    private static void newProcess() throws Exception {
        Field instance = OnlineParamManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        CacheManager.getInstance().remove(ServerConfig.getBaseUrl(app) + "/v2/app/parameter?appid="
                + AppShareHelper.getAppProperties(app, "APP_ID_V1"));
    }

    @Test
    public void paramsFetchedAtStartAreReadByGetKey() {
        Application app = RuntimeEnvironment.getApplication();
        String appId = AppShareHelper.getAppProperties(app, "APP_ID_V1");
        UpdateRoutes.get().putParam(appId, "bazi_wx_account", "{\"wx\":\"bazi_service\"}");

        Robolectric.buildActivity(BaZiMainActivity.class).setup();

        waitFor(() -> "{\"wx\":\"bazi_service\"}".equals(OnlineParamManager.getInstance().getKey("bazi_wx_account", "")));
        assertEquals("none", OnlineParamManager.getInstance().getKey("no_such_key", "none"));
    }

    @Test
    public void keyAskedForWhileTheStartFetchRunsIsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        String appId = AppShareHelper.getAppProperties(app, "APP_ID_V1");
        UpdateRoutes.get().putParam(appId, "bazi_wx_account", "{\"wx\":\"bazi_service\"}");

        Robolectric.buildActivity(BaZiMainActivity.class).create();
        String[] answer = new String[1];
        OnlineParamManager.getInstance().getKey("bazi_wx_account", "", value -> answer[0] = value);

        waitFor(() -> answer[0] != null);
        assertEquals("{\"wx\":\"bazi_service\"}", answer[0]);
    }
}
