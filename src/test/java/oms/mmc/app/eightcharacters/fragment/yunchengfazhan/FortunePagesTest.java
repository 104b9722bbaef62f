package oms.mmc.app.eightcharacters.fragment.yunchengfazhan;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.BaiziExableActivity;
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
 * Fortune tab, month, year and ten-year pages. The default person is the example chart (born
 * 1978-06-10 17:23, day master 癸) and is shown unlocked; a man added born 2000-01-01 12:00 (己卯 丙子
 * 戊午 戊午) is unpaid. The second year button is 2020 (庚子); by the five-tigers rule its third month
 * is 庚辰, and 庚 (yang metal) to day master 癸 (yin water) is 正印.
 */
@RunWith(RobolectricTestRunner.class)
public class FortunePagesTest {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start(RuntimeEnvironment.getApplication());
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
    }

    @Test
    public void monthPageShowsTheChosenMonth() {
        BaZiMainActivity home = openFortunePage(1);
        usable(home.findViewById(R.id.baZiMeiYueRadioButtonSecond)).performClick();
        assertEquals("3月", ((TextView) home.findViewById(R.id.radio_liuyue_3)).getText().toString());
        usable(home.findViewById(R.id.radio_liuyue_3)).performClick();
        TextView overall = home.findViewById(R.id.liuyue_yuncheng_zongti);
        waitFor(() -> overall.getText().toString().startsWith("三月庚辰"));
        assertTrue(overall.getText().toString(), overall.getText().toString().startsWith("三月庚辰，正印主事"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_layout_liuyue_yuncheng).getVisibility());
    }

    @Test
    public void yearPageShowsTheChosenYear() {
        BaZiMainActivity home = openFortunePage(2);
        usable(home.findViewById(R.id.baZiMeiNianRadioButtonSecond)).performClick();
        TextView overall = home.findViewById(R.id.baZiMeiNianZhengTiYunShiTip1);
        waitFor(() -> overall.getText().toString().startsWith("2020年"));
        assertTrue(overall.getText().toString(), overall.getText().toString().startsWith("2020年庚子，流年天干为正印"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.baZiYunChengContentView).getVisibility());
    }

    /** A man born in a yin year (己卯) counts his ten-year periods backwards from the month 丙子. */
    @Test
    public void tenYearPageShowsTheAddedPersonsPeriods() {
        addPerson();
        BaZiMainActivity home = openFortunePage(3);
        int[] ids = {R.id.dayun_year_1_textView_dayun_liunian, R.id.dayun_year_2_textView_dayun_liunian,
                R.id.dayun_year_3_textView_dayun_liunian, R.id.dayun_year_4_textView_dayun_liunian,
                R.id.dayun_year_5_textView_dayun_liunian, R.id.dayun_year_6_textView_dayun_liunian,
                R.id.dayun_year_7_textView_dayun_liunian, R.id.dayun_year_8_textView_dayun_liunian};
        TextView first = home.findViewById(ids[0]);
        waitFor(() -> first.getText().length() > 0);
        String[] expected = {"乙亥", "甲戌", "癸酉", "壬申", "辛未", "庚午", "己巳", "戊辰"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) home.findViewById(ids[i])).getText().toString());
        }
    }

    /** An order's year route (OrderDialog's "bazi_year" with its year) for the first radio year checks and loads it. */
    @Test
    public void yearRouteToTheFirstRadioYearLoadsIt() {
        BaZiMainActivity home = openFortunePage(2);
        int year = YearFortuneFragment.nextYear - 2;
        home.setOrderItemSwitch("bazi_year", String.valueOf(year));
        assertTrue(((RadioButton) home.findViewById(R.id.baZiMeiNianRadioButtonFirst)).isChecked());
        TextView overall = home.findViewById(R.id.baZiMeiNianZhengTiYunShiTip1);
        waitFor(() -> overall.getText().toString().startsWith(year + "年"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.baZiYunChengContentView).getVisibility());
    }

    @Test
    public void paidYearStaysLockedWhileUnpaid() {
        addPerson();
        BaZiMainActivity home = openFortunePage(2);
        usable(home.findViewById(R.id.baZiMeiNianRadioButtonSecond)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.findViewById(R.id.baZiMeiNianYunChengFuFeiView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.baZiYunChengContentView).getVisibility());
    }

    /** The example chart shows the example person (day master 癸: 庚 is 正印), not the added default man (戊: 食神). */
    @Test
    public void exampleChartShowsTheExamplePerson() {
        addPerson();
        BaiziExableActivity example = Robolectric.buildActivity(BaiziExableActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        usable(example.findViewById(R.id.baZiMeiNianRadioButtonSecond)).performClick();
        TextView overall = example.findViewById(R.id.baZiMeiNianZhengTiYunShiTip1);
        waitFor(() -> overall.getText().toString().startsWith("2020年"));
        assertTrue(overall.getText().toString(), overall.getText().toString().startsWith("2020年庚子，流年天干为正印"));
    }

    private static void addPerson() {
        People.saveAsDefault("contact_fortune", "赵六", "20000101120000", 946699200L);
    }

    private static BaZiMainActivity openFortunePage(int page) {
        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        home.goFortuneTab(page); // the "fortune_tab" route
        ShadowLooper.idleMainLooper();
        return home;
    }
}
