package oms.mmc.app.eightcharacters.fragment.gerenfenxi;

import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ReplacementServer;

/**
 * Analysis tab, wealth, love, career and health pages, for the default person (the example chart,
 * shown unlocked: a woman born 1978-06-10, day pillar 癸卯): day master 癸 is water, so her wealth
 * star (what water controls) is fire, and her spouse palace is the day branch 卯. The career page's
 * recent fortune is this year's.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisPagesTest {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start(RuntimeEnvironment.getApplication());
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
    }

    @Test
    public void analysisPagesShowThePersonsReadings() {
        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        home.goAnalysisTab(1); // the "analysis_tab" route, wealth page
        ShadowLooper.idleMainLooper();

        TextView wealth = home.findViewById(R.id.baZiPersonAnalyzeCaiYunXianTian);
        TextView love = home.findViewById(R.id.baZiPersonAnalyzeHunLianAiQing);
        TextView career = home.findViewById(R.id.baZiPersonAnalyzeShiYeChengJiu);
        TextView health = home.findViewById(R.id.baZiPersonAnalyzeJianKangWuXing);
        waitFor(() -> wealth.getText().length() > 0 && love.getText().length() > 0
                && career.getText().length() > 0 && health.getText().length() > 0);

        assertTrue(wealth.getText().toString(), wealth.getText().toString().startsWith("财星属火"));
        assertTrue(love.getText().toString(), love.getText().toString().startsWith("日支为夫妻宫，坐卯"));
        assertTrue(career.getText().toString(), career.getText().toString().startsWith("日主"));
        String recent = ((TextView) home.findViewById(R.id.baZiPersonAnalyzeShiYeYunShi)).getText().toString();
        assertTrue(recent, recent.startsWith(Calendar.getInstance().get(Calendar.YEAR) + "年"));
        assertTrue(health.getText().toString(), health.getText().toString().startsWith("八字五行（"));
    }
}
