package oms.mmc.app.eightcharacters.fragment.yunchengfazhan;

import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;

import oms.mmc.testsupport.People;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ReplacementServer;

/**
 * Fortune tab, daily page (DailyYunShiFragment in YunChengFragment on the home screen): it shows the
 * server's reading of today for the default person; the reading names today's day pillar
 * (2000-01-01 was a 戊午 day, and the pillars go round every 60 days).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyFortuneTest {

    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start(RuntimeEnvironment.getApplication());
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
    }

    @Test
    public void dailyPageShowsTodaysReadingForTheDefaultPerson() {
        People.saveAsDefault("contact_daily", "王五", "20000101120000", 946699200L);

        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        home.goFortuneTab(0); // the "fortune_tab" route, first page = today
        ShadowLooper.idleMainLooper();

        TextView advice = home.findViewById(R.id.tv_duanpin);
        waitFor(() -> advice != null && advice.getText().length() > 0);

        Calendar today = Calendar.getInstance();
        Calendar start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        start.clear();
        start.set(2000, Calendar.JANUARY, 1);
        Calendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        day.clear();
        day.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        int cyc = (int) ((54 + (day.getTimeInMillis() - start.getTimeInMillis()) / 86_400_000L) % 60);
        String pillar = "" + GAN.charAt(cyc % 10) + ZHI.charAt(cyc % 12);
        assertTrue(advice.getText().toString(), advice.getText().toString().startsWith("今日" + pillar + "日"));

        TextView score = home.findViewById(R.id.bazi_score_detail);
        ProgressBar ring = home.findViewById(R.id.lingji_yuncheng_zhengti_progress);
        assertTrue("the score ring is shown", ring.isShown());
        assertEquals("the ring shows today's score", Integer.parseInt(score.getText().toString()), ring.getProgress());
    }
}
