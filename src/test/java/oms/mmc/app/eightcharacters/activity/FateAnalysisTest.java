package oms.mmc.app.eightcharacters.activity;

import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import oms.mmc.app.eightcharacters.R;

import oms.mmc.testsupport.People;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;

/**
 * Fate-pattern screen (mingge_info) of a man born 2000-01-01 12:00 (solar; 己卯 丙子 戊午 戊午):
 * the title row shows his name, and the first analysis page reads his chart: day master 戊 (earth),
 * month stem 丙 against 戊 is 偏印, so the pattern is 偏印格; the rating and more-questions buttons
 * have their word.
 */
@RunWith(RobolectricTestRunner.class)
public class FateAnalysisTest {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void personalityPageReadsThePersonsChart() {
        People.saveAsDefault("contact_fate", "李四", "20000101120000", 946699200L);

        MiangeActivity activity = Robolectric.buildActivity(MiangeActivity.class).setup().get();
        assertEquals("李四", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());

        TextView pattern = activity.findViewById(R.id.baZiXingGeFenXiZSUTitle);
        TextView feature = activity.findViewById(R.id.baZiXingGeFenXiTeZheng);
        waitFor(() -> pattern.getText().length() > 0);

        assertEquals("偏印格", pattern.getText().toString());
        assertTrue(feature.getText().toString(), feature.getText().toString().startsWith("日主戊土"));
        assertTrue(((TextView) activity.findViewById(R.id.baZiPersonAnalyzeXingGeFenXiHaoPing)).length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.bazi_found_morequestion_btn)).length() > 0);
    }
}
