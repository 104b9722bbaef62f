package oms.mmc.app.eightcharacters.dialog;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.talvavan.plugin.talvavan_database.manager.OrderManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiDisPlayActivity;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;

import oms.mmc.testsupport.People;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ReplacementServer;

/**
 * Bought reading (job 19): the home's order button lists the default person's orders; tapping a
 * 2017 year or month opens it in BaZiDisPlayActivity. The person (born 2000-01-01 12:00, day master 戊)
 * meets 丁酉 in 2017: 丁 (yin fire) to 戊 (yang earth) is 正印.
 */
@RunWith(RobolectricTestRunner.class)
public class BoughtReadingTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ReplacementServer.start(RuntimeEnvironment.getApplication());
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        People.saveAsDefault("contact_bought", "钱七", "20000101120000", 946699200L);
    }

    /** A 2017 year order opens the year reading in BaZiDisPlayActivity. */
    @Test
    public void boughtYearOf2017ShowsThatYearsReading() {
        BaZiDisPlayActivity display = openBoughtOrder("bazi_year", "2017");
        assertEquals("流年运程", display.getTopBarView().getTopTextView().getText().toString());
        TextView career = display.findViewById(R.id.baZiMeiNianShiYeYunShi);
        waitFor(() -> career.getText().length() > 0);
        assertTrue(career.getText().toString(), career.getText().toString().startsWith("流年正印："));
    }

    /** A 2017 month order (lunar third month, 甲辰: 甲 to 戊 is 七杀) opens that month's reading. */
    @Test
    public void boughtMonthOf2017ShowsThatMonthsReading() {
        BaZiDisPlayActivity display = openBoughtOrder("bazi_month", "201703");
        assertEquals("2017年3月运程", display.getTopBarView().getTopTextView().getText().toString());
        TextView overall = display.findViewById(R.id.liuyue_yuncheng_zongti);
        waitFor(() -> overall.getText().length() > 0);
        assertTrue(overall.isShown());
        assertTrue(overall.getText().toString(), overall.getText().toString().startsWith("三月甲辰，七杀主事"));
        // the display screen has no pay service, so it offers no pay button and no other month to unlock
        for (int control : new int[]{R.id.baZiMeiYueYiJianPayButton, R.id.pay_button_liuyue_yuncheng,
                R.id.bazi_yunchen_buy_now, R.id.radiogroup, R.id.baZiMeiYueRadioGroup}) {
            assertFalse(display.getResources().getResourceEntryName(control), display.findViewById(control).isShown());
        }
    }

    /** Stores the person's order, taps it in the home's order dialog and opens the screen it starts. */
    private static BaZiDisPlayActivity openBoughtOrder(String service, String extendInfo) {
        OrderWrapper order = new OrderWrapper();
        order.setContactId("contact_bought");
        order.setAppId("bzpp");
        order.setOrderId("order_" + extendInfo);
        order.setService(service);
        order.setExtendInfo(extendInfo);
        OrderManager.getInstance(RuntimeEnvironment.getApplication()).save(order);

        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View orders = home.findViewById(R.id.bazi_look_order_lt);
        assertEquals(View.VISIBLE, orders.getVisibility());
        usable(orders).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.bazi_itemrv_order_dialog);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the order just stored is the last (the test's database holds the earlier tests' orders)
        usable(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !BaZiDisPlayActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("the order opens the display screen", next);
        BaZiDisPlayActivity display = Robolectric.buildActivity(BaZiDisPlayActivity.class, next).setup().get();
        assertFalse(display.isFinishing());
        return display;
    }
}
