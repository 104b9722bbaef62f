package com.talvavan.pay;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.plugin.talvavan_database.manager.OrderManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.MMCApplication;
import oms.mmc.pay.MMCPayController;
import oms.mmc.app.eightcharacters.tools.ContactFactory;

import oms.mmc.testsupport.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PayRoutes;
import stubs.server.ReplacementServer;

/**
 * After payment (job 31): the user picks WeChat on the V3 pay screen and confirms; the order is
 * created and paid (the test's own call to the pay stand-in, in place of the WeChat app); back on
 * the pay screen the app asks the server, finds the order paid and hands it to the caller as a
 * success (PayHelper.handlePayResult, as BaZiPayFragment.onActivityResult does).
 */
@RunWith(RobolectricTestRunner.class)
public class PaidOrderV3Test {

    private static final String PRODUCT = "100200001";

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ReplacementServer server = ReplacementServer.start(RuntimeEnvironment.getApplication());
        PayRoutes.register(server);
        PayRoutes.get().setPrice(PRODUCT, "八字详批", 19.9f, 39.9f);
        Phone.installWeChat();
    }

    @Test
    public void paidOrderComesBackAsPaySuccess() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecordModel person = new RecordModel();
        person.setName("李明");
        person.setMale(true);
        PayParams.Products product = new PayParams.Products();
        product.setId(PRODUCT);
        PayParams.startPay(host, PayParams.genPayParams(host, BaZiPayFragment.PRODUCT_V3_ID, "bazi", "contact",
                person, Collections.singletonList(product)));
        Intent intent = shadowOf(host).getNextStartedActivity();

        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayActivity pay = controller.get();
        ListView channels = pay.findViewById(R.id.pay_list_view);
        waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 3);
        // rows: header, 支付宝, 微信支付
        channels.performItemClick(usable(channels.getChildAt(2)), 2, 2);
        usable(pay.findViewById(R.id.pay_confirm_btn)).performClick();
        waitFor(() -> !PayRoutes.get().orderIds().isEmpty());
        String orderId = PayRoutes.get().orderIds().get(0);
        assertEquals("wechat_app", channelMarkOf(channels, 2));

        // the user pays in WeChat and comes back to the pay screen
        PayRoutes.get().setPaid(orderId);
        returnFromWeChat(controller);

        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        assertNotNull(result);
        AtomicReference<PayOrderModel> paid = new AtomicReference<>();
        PayHelper.handlePayResult(PayParams.COM_MMC_PAY_INTENT_REQ_CODE, Activity.RESULT_OK, result,
                new PayResultCallback() {
                    @Override
                    public void onPaySuccess(PayOrderModel order) {
                        paid.set(order);
                    }

                    @Override
                    public void onPayFail(PayOrderModel order) {
                        throw new AssertionError("reported as failed");
                    }
                });
        assertNotNull(paid.get());
        assertEquals(orderId, paid.get().getOrderId());
        assertTrue(paid.get().isPay());
    }

    /**
     * The whole way from a reading: the user taps to buy 八字命宫 (BaZiPayFragment.goToPayBaZiMingGong),
     * pays in WeChat and comes back; the paid order is handed back to the pay fragment, which
     * uploads it and stores the bought reading for the person.
     */
    @Test
    public void paidReadingIsStoredAsBought() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the screen's pay service, as BaseActivity.getPayService makes it
        BaZiPayFragment payer = (BaZiPayFragment) MMCApplication.getMMCVersionHelper(host).getPayVersionManager(host);
        payer.onCreate(null);
        ContactWrapper person = ContactFactory.getContactWrapper("c-1", "李明", 1, "solar", "1990-05-17 08:00:00",
                642902400000L, "no", 8, false, "", "");
        payer.goToPayBaZiMingGong(person);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);

        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayActivity pay = controller.get();
        ListView channels = pay.findViewById(R.id.pay_list_view);
        waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 3);
        channels.performItemClick(usable(channels.getChildAt(2)), 2, 2);
        usable(pay.findViewById(R.id.pay_confirm_btn)).performClick();
        waitFor(() -> !PayRoutes.get().orderIds().isEmpty());
        PayRoutes.get().setPaid(PayRoutes.get().orderIds().get(0));
        returnFromWeChat(controller);

        // the pay screen's result reaches the pay fragment of the reading screen
        payer.onActivityResult(PayParams.COM_MMC_PAY_INTENT_REQ_CODE, shadowOf(pay).getResultCode(),
                shadowOf(pay).getResultIntent());
        OrderManager orders = OrderManager.getInstance(host);
        waitFor(() -> !orders.loadAll().isEmpty());
        boolean bought = false;
        for (OrderWrapper order : orders.loadAll()) {
            bought |= "constellation_explain".equals(order.getService());
        }
        assertTrue(bought);
    }

    /**
     * The pay library reports a success whose paid content lists no services for the person
     * (nothing to store): the reading screen's pay fragment still tells the user the pay succeeded.
     */
    @Test
    public void paidContentWithNoServicesShowsPaySuccess() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaZiPayFragment payer = (BaZiPayFragment) MMCApplication.getMMCVersionHelper(host).getPayVersionManager(host);
        payer.onCreate(null);
        payer.onPaySuccessed("o-1", BaZiPayFragment.PRODUCT_ID, "unknown", new MMCPayController.ServiceContent(
                BaZiPayFragment.PAY_VERSION, "{\"subject\":{\"content\":[{\"name\":\"李明\",\"services\":[]}]}}"));
        ShadowLooper.idleMainLooper();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits until the app has asked for the charge and handed it to WeChat (the second loading
     * dialog, of the charge, is closed), then the user comes back to the pay screen; waits until
     * the pay screen closes.
     */
    private static void returnFromWeChat(ActivityController<PayActivity> controller) {
        PayActivity pay = controller.get();
        waitFor(() -> pay.isFinishing() || (ShadowDialog.getShownDialogs().size() >= 2
                && !ShadowDialog.getLatestDialog().isShowing()));
        if (!pay.isFinishing()) {
            controller.pause().stop().restart().start().resume();
        }
        waitFor(pay::isFinishing);
    }

    private static String channelMarkOf(ListView list, int position) {
        Object item = list.getAdapter().getItem(position);
        return ((com.talvavan.pay.model.PayChannelModel) item).getMark();
    }
}
