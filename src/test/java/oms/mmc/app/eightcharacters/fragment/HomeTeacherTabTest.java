package oms.mmc.app.eightcharacters.fragment;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static oms.mmc.testsupport.Views.findText;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;
import stubs.server.ChatRoutes;
import stubs.server.ReplacementServer;

/**
 * The home's "咨询" tab (job 20): its teacher block (page 41's "teacher_rank_list") shows the
 * server's three most consulted teachers, the most consulted first, each with its count.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTeacherTabTest {

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start(RuntimeEnvironment.getApplication());
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        ChatRoutes.get().addTeacher(teacher("t-rank-b", "秋实老师", 8800));
        ChatRoutes.get().addTeacher(teacher("t-rank-a", "春华老师", 9900));
        ChatRoutes.get().addTeacher(teacher("t-rank-d", "冬藏老师", 10));
        ChatRoutes.get().addTeacher(teacher("t-rank-c", "夏长老师", 7700));
    }

    private static JsonObject teacher(String uid, String nickname, int answers) {
        JsonObject t = new JsonObject();
        t.addProperty("uid", uid);
        t.addProperty("nickname", nickname);
        t.addProperty("answers", answers);
        return t;
    }

    @Test
    public void teacherTabShowsTheMostConsultedTeachers() {
        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        TextView tab = findText(screen, "咨询");
        assertNotNull(tab);
        View clickable = tab;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        usable(clickable).performClick();

        waitFor(() -> rankName(screen, R.id.vRankFirst) != null
                && "春华老师".contentEquals(rankName(screen, R.id.vRankFirst).getText()));

        assertEquals("春华老师", rankName(screen, R.id.vRankFirst).getText().toString());
        assertEquals("秋实老师", rankName(screen, R.id.vRankSecond).getText().toString());
        assertEquals("夏长老师", rankName(screen, R.id.vRankThird).getText().toString());
        assertTrue(rankName(screen, R.id.vRankFirst).isShown());
        View first = screen.findViewById(R.id.vRankFirst);
        assertEquals("9900人咨询", ((TextView) first.findViewById(R.id.tvRankNum)).getText().toString());
        assertEquals(null, findText(screen, "冬藏老师"));
    }

    private static TextView rankName(View screen, int slot) {
        View layout = screen.findViewById(slot);
        return layout == null ? null : (TextView) layout.findViewById(R.id.tvRankName);
    }
}
