package oms.mmc.app.eightcharacters.activity;

import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import mmc.sdk.SuanFaApi;
import mmc.sdk.apiBean.BaZiPaiPanBean;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.tools.DateUtils;

import oms.mmc.testsupport.People;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;

/**
 * Professional chart (paipan_info, page 1 = 专业排盘) of a person born 2000-01-01 12:00 (solar),
 * opened after the person was saved (which keeps the person's chart for the home): the name and the
 * four pillars 己卯年 丙子月 戊午日 戊午时, each shown as stem over branch; the graphic chart
 * (page 0) shows the same pillars.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfessionalChartTest {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start(RuntimeEnvironment.getApplication());
    }

    private static PaipanActvity openChartPage(int type) {
        People.saveAsDefault("contact_chart", "张三", "20000101120000", 946699200L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaipanActvity.class).putExtra("type", type);
        return Robolectric.buildActivity(PaipanActvity.class, intent).setup().get();
    }

    @Test
    public void professionalPageShowsThePersonsFourPillars() {
        // as the person screen does on saving a person
        SuanFaApi.getInstance().ApiBaZiPaiPang(RuntimeEnvironment.getApplication(), "张三",
                DateUtils.getDateParse("20000101120000").getTime(), 1, new SuanFaApi.ResultCallback<BaZiPaiPanBean>() {
                    @Override
                    public void onFail(String message) {
                    }

                    @Override
                    public void onSuccess(BaZiPaiPanBean chart) {
                        BaZiMainActivity.baZiPaiPanBean = chart;
                    }
                });
        waitFor(() -> BaZiMainActivity.baZiPaiPanBean != null);
        PaipanActvity activity = openChartPage(1);

        TextView year = activity.findViewById(R.id.bazi_4_textView_xiantian_mingpan_professional);
        TextView month = activity.findViewById(R.id.bazi_3_textView_xiantian_mingpan_professional);
        TextView day = activity.findViewById(R.id.bazi_2_textView_xiantian_mingpan_professional);
        TextView hour = activity.findViewById(R.id.bazi_1_textView_xiantian_mingpan_professional);
        waitFor(() -> year.getText().length() > 0);

        assertEquals("己\n卯\n", year.getText().toString());
        assertEquals("丙\n子\n", month.getText().toString());
        assertEquals("戊\n午\n", day.getText().toString());
        assertEquals("戊\n午\n", hour.getText().toString());
        TextView name = activity.findViewById(R.id.name_textView_xiantian_mingpan_professional);
        assertEquals("张三", name.getText().toString());
        BaZiMainActivity.baZiPaiPanBean = null;
    }

    @Test
    public void graphicPageShowsThePersonsFourPillars() {
        PaipanActvity activity = openChartPage(0);

        TextView year = activity.findViewById(R.id.bazi_4_textView_xingtian_mingpan_graphic);
        TextView month = activity.findViewById(R.id.bazi_3_textView_xingtian_mingpan_graphic);
        TextView day = activity.findViewById(R.id.bazi_2_textView_xingtian_mingpan_graphic);
        TextView hour = activity.findViewById(R.id.bazi_1_textView_xingtian_mingpan_graphic);
        waitFor(() -> year.getText().length() > 0);

        // each '#' carries the element's icon
        assertEquals("己#\n卯#\n", year.getText().toString());
        assertEquals("丙#\n子#\n", month.getText().toString());
        assertEquals("戊#\n午#\n", day.getText().toString());
        assertEquals("戊#\n午#\n", hour.getText().toString());
    }
}
