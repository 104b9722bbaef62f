package oms.mmc.app.eightcharacters;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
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
 * The home asks the server for its pop-ups (timing "bazi_home"); the one served
 * (stubs/data/blocks.json: an image with a close button, route add_person) shows over the home,
 * and tapping its image closes it and opens the person screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPopupTest {

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BlockRoutes.register(ReplacementServer.start(RuntimeEnvironment.getApplication()));
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
    }

    @Test
    public void servedPopupShowsAndItsImageOpensTheRoute() {
        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        waitFor(() -> shown(screen.findViewById(R.id.vDialogBg)));

        View image = screen.findViewById(R.id.vDialogBg);
        View close = screen.findViewById(R.id.vDialogClose);
        assertNotNull(close);
        assertTrue(close.isShown());

        // screens the home opened on its own are not the pop-up's
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drained
        }
        usable(image).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shown(screen.findViewById(R.id.vDialogBg)));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the pop-up's route add_person opens the person screen", next);
        assertEquals(UpdatePersonActivity.class.getName(), next.getComponent().getClassName());
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
