package oms.mmc.app.eightcharacters;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavan.pay.PayActivity;

import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
import oms.mmc.app.eightcharacters.fragment.yunchengfazhan.YearFortuneFragment;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;

import oms.mmc.testsupport.People;
import oms.mmc.testsupport.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BlockRoutes;
import stubs.server.PayRoutes;
import stubs.server.ReplacementServer;

/**
 * The package offer (job 8): the home's floating ad, at its 八字套餐 entry, opens the year's package
 * dialog. The example person may not buy; with a person of one's own, 命宫与十神 opens the pay screen
 * with the price of its two products together and the server's channels, and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageOfferTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ReplacementServer server = ReplacementServer.start(RuntimeEnvironment.getApplication());
        BlockRoutes.register(server);
        PayRoutes.register(server);
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        Phone.installWeChat();
    }

    @Test
    public void examplePersonIsSentToThePersonEditor() {
        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        Dialog offer = openOffer(home);
        usable(offer.findViewById(R.id.btn_bazi_pay)).performClick();

        assertEquals("示例人物不能购买，请先添加自己的资料", ShadowToast.getTextOfLatestToast());
        assertEquals(UpdatePersonActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void ownPersonPaysMingGongAndShiShenTogether() {
        People.saveAsDefault("contact_offer", "周九", "19880321064500", 574901100L);
        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        Dialog offer = openOffer(home);
        usable(offer.findViewById(R.id.radio_mgss)).performClick();
        usable(offer.findViewById(R.id.btn_bazi_pay)).performClick();

        Intent intent = nextStarted(home);
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        TextView price = pay.findViewById(com.talvavan.pay.R.id.pay_info_price);
        ListView channels = pay.findViewById(com.talvavan.pay.R.id.pay_list_view);
        // the catalog's price of each product before its discount, 39.9, twice
        waitFor(() -> price.getText().toString().contains("¥79.8")
                && channels.getAdapter() != null && channels.getAdapter().getCount() >= 3);
        assertEquals(3, channels.getAdapter().getCount());

        usable(pay.findViewById(com.talvavan.pay.R.id.pay_confirm_btn)).performClick();
        waitFor(() -> !PayRoutes.get().orderIds().isEmpty());
        JsonObject order = PayRoutes.get().order(PayRoutes.get().orderIds().get(0));
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(39.8f, order.get("amount").getAsFloat(), 0.001f);
        assertEquals("100200012-100200013", order.getAsJsonObject("products").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("id").getAsString());
    }

    /** Taps the floating ad until its 八字套餐 entry opens the package dialog, and returns the dialog. */
    private static Dialog openOffer(BaZiMainActivity home) {
        View ad = home.findViewById(R.id.Main_dragView).findViewById(R.id.vBCMoveFrameLayout);
        waitFor(() -> ad.isShown());
        for (int i = 0; i < 2 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            long now = SystemClock.uptimeMillis();
            usable(ad).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            ShadowLooper.idleMainLooper();
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(YearFortuneFragment.nextYear + "年八字套餐", ((TextView) offer.findViewById(R.id.bazi_taocan_title_tv)).getText().toString());
        return offer;
    }

    private static Intent nextStarted(BaZiMainActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(home).getNextStartedActivity();
        }
        return next;
    }
}
