package oms.mmc.app.eightcharacters.dialog;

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

import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;
import com.velviria.talvavan.plugin.talvavan_database.manager.OrderManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import f.d.config.AppInitializer;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiDisPlayActivity;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.ContactFactory;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;
import oms.mmc.span.OnlineParamManager;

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
 * 2017 one opens it in BaZiDisPlayActivity. The person (born 2000-01-01 12:00, day master 戊)
 * meets 丁酉 in 2017: 丁 (yin fire) to 戊 (yang earth) is 正印.
 */
@RunWith(RobolectricTestRunner.class)
public class BoughtReadingTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ReplacementServer.start(RuntimeEnvironment.getApplication());
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        OnlineParamManager.getInstance().setAppId(AppInitializer.getInstance().appConfig.getAppId_V1());
        ContactWrapper person = ContactFactory.getContactWrapper("contact_bought", "钱七", 1,
                AppConstants.CalendarType.getCalendarType(0), "20000101120000", 946699200L,
                AppConstants.DefaultHour.getDefaultHour(true), 480, false, "bzpp", "");
        ContactManager.getInstance(RuntimeEnvironment.getApplication()).save(person);
        AppPreferences.setDefaultPersonId(person.getContactId());
    }

    /** A 2017 year order opens the year reading in BaZiDisPlayActivity. */
    @Test
    public void boughtYearOf2017ShowsThatYearsReading() {
        OrderWrapper order = new OrderWrapper();
        order.setContactId("contact_bought");
        order.setAppId("bzpp");
        order.setOrderId("order_2017");
        order.setService("bazi_year");
        order.setExtendInfo("2017");
        OrderManager.getInstance(RuntimeEnvironment.getApplication()).save(order);

        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View orders = home.findViewById(R.id.bazi_look_order_lt);
        assertEquals(View.VISIBLE, orders.getVisibility());
        orders.performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.bazi_itemrv_order_dialog);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !BaZiDisPlayActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("the order opens the display screen", next);
        BaZiDisPlayActivity display = Robolectric.buildActivity(BaZiDisPlayActivity.class, next).setup().get();
        assertFalse(display.isFinishing());
        assertEquals("流年运程", display.getTopBarView().getTopTextView().getText().toString());
        TextView career = display.findViewById(R.id.baZiMeiNianShiYeYunShi);
        waitFor(() -> career.getText().length() > 0);
        assertTrue(career.getText().toString(), career.getText().toString().startsWith("流年正印："));
    }
}
