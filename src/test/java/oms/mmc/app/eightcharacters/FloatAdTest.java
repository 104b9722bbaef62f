package oms.mmc.app.eightcharacters;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BlockRoutes;
import stubs.server.ReplacementServer;

/**
 * The floating ad of the home (timing "bazi_homeFloatView" of stubs/data/blocks.json) shows with
 * its close button; closing it hides the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatAdTest {

    @Before
    public void startServer() throws Exception {
        BlockRoutes.register(ReplacementServer.start(RuntimeEnvironment.getApplication()));
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
    }

    @Test
    public void floatingAdShowsAndCloses() {
        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        View dragView = home.findViewById(R.id.Main_dragView);
        waitFor(() -> {
            View close = dragView.findViewById(R.id.vBCViewClose);
            return close != null && close.isShown();
        });

        assertTrue(dragView.isShown());
        assertTrue(dragView.findViewById(R.id.vBCMoveFrameLayout).isShown());

        usable(dragView.findViewById(R.id.vBCViewClose)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, dragView.getVisibility());
    }
}
