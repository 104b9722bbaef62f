package oms.mmc.app.eightcharacters;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oms.mmc.testsupport.Views.findText;
import static oms.mmc.testsupport.Views.findView;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.moore.bottomtab.HomeBottomTabLayout;
import com.youth.banner.Banner;
import com.youth.banner.util.BannerUtils;

import java.time.Duration;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.PaipanActvity;
import oms.mmc.app.eightcharacters.fragment.yunchengfazhan.YunChengFragment;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;
import oms.mmc.repository.dto.model.AdContentModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BlockRoutes;
import stubs.server.ChatRoutes;
import stubs.server.ReplacementServer;
import stubs.server.ReplacementServer.Answer;

/**
 * The home's first tab is the block page "42" of the server (stubs/data/blocks.json): its blocks
 * show in their types, and tapping an entry follows its route ("专业命盘" -> paipan_info,
 * zhuanye_mingpan -> the paipan screen with type 1; "先天命盘" -> xiantian_mingpan, type 0); the carousel
 * 热门测算 turns by itself to its second entry (流年运势 -> fortune_tab), whose tap opens the tab 运程.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockPageTest {

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BlockRoutes.register(ReplacementServer.start(RuntimeEnvironment.getApplication()));
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
    }

    @Test
    public void blocksShowAndAnEntryOpensItsRoute() {
        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        waitFor(() -> findText(screen, "命盘工具") != null);

        // the four-column grid block: its title and its four entries, in the server's order
        assertTrue(findText(screen, "命盘工具").isShown());
        String[] entries = {"专业命盘", "命宫", "十神详解", "先天命盘"};
        float lastX = -1;
        for (String entry : entries) {
            TextView text = findText(screen, entry);
            assertNotNull(entry, text);
            assertTrue(entry, text.isShown());
            int[] at = new int[2];
            ((View) text.getParent()).getLocationOnScreen(at);
            assertTrue(entry, at[0] > lastX);
            lastX = at[0];
        }
        // the block of status 0 on page 41 is not part of this page
        assertEquals(null, findText(screen, "不应显示"));

        // 专业命盘 opens the chart screen on page 1, 先天命盘 on page 0 (the graphic chart)
        String[] tapped = {"专业命盘", "先天命盘"};
        int[] pages = {1, 0};
        for (int i = 0; i < tapped.length; i++) {
            ViewGroup cell = (ViewGroup) findText(screen, tapped[i]).getParent();
            usable(cell.findViewById(R.id.vAdBlockContentImage)).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(PaipanActvity.class.getName(), next.getComponent().getClassName());
            assertEquals(tapped[i], pages[i], next.getIntExtra("type", -1));
        }

        Banner<?, ?> carousel = findView(screen, Banner.class);
        assertNotNull(carousel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        int shown = carousel.getCurrentItem();
        assertEquals("流年运势", ((AdContentModel) carousel.getAdapter().getData(
                BannerUtils.getRealPosition(true, shown, carousel.getRealCount()))).getTitle());
        RecyclerView carouselPages = findView(carousel, RecyclerView.class);
        usable(carouselPages.findViewHolderForAdapterPosition(shown).itemView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        HomeBottomTabLayout tabs = home.findViewById(R.id.BaZiMain_bottomTabLayout);
        assertTrue(tabs.getCurrentSelectedFragment() instanceof YunChengFragment);
        assertTrue(tabs.getCurrentSelectedFragment().isVisible());
    }

    @Test
    public void consultTabShowsItsBlocksWhenTheTeacherRankFails() throws Exception {
        // the 咨询 tab (page 41) waits on the teacher rank as well as its blocks; the server fails the rank
        ReplacementServer server = ReplacementServer.start(RuntimeEnvironment.getApplication());
        server.route("GET", "/v1/wds/teacher/leaderboard",
                call -> Answer.ok(JsonParser.parseString("{\"code\": 500, \"msg\": \"busy\"}")));
        try {
            BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
            HomeBottomTabLayout tabs = home.findViewById(R.id.BaZiMain_bottomTabLayout);
            usable(tabs.findViewWithTag("key_jieyi_fragment")).performClick();
            View screen = home.getWindow().getDecorView();
            waitFor(() -> findText(screen, "命理解读") != null);
            assertTrue(findText(screen, "命理解读").isShown());
        } finally {
            ChatRoutes.register(server);
        }
    }
}
