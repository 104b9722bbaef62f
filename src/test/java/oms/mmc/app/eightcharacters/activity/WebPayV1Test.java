package oms.mmc.app.eightcharacters.activity;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oms.mmc.testsupport.Views.findView;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.pay.MMCPayOnLineParams;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.util.ServerConfig;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.WebIntentParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ReplacementServer;
import stubs.server.V1PayRoutes;

/**
 * V1 pay for a web page: a page opened with payVersion 1 asks to pay its order
 * (MMCOnlinePay with order_id and pay_point); the in-app browser opens MMCPayActivity, which shows
 * the product of the pay point from the pay server; paying with WeChat makes an order on the pay
 * server, which stays unpaid, and the pay screen returns "failed" to the page; so does paying with
 * UnionPay, whose plug-in answers the pay screen unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPayV1Test {

    private Application app;

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app = RuntimeEnvironment.getApplication();
        ReplacementServer.start(app);
        V1PayRoutes.get().setProduct("100700101", "八字精批", "八字精批详解", "38.00");
    }

    @Test
    public void payRequestOfAPageOpensV1PayWithTheProductAndTheOrderStaysUnpaid() throws Exception {
        MMCPayActivity pay = openPayScreen();
        int orders = V1PayRoutes.get().orderCount();

        // the user picks WeChat and pays: an order of the page's order is made on the pay server;
        // WeChat can't pay it here, so it stays unpaid and the pay screen goes back to the page
        // with the failed result
        payWith(pay, 1, "微信支付");
        assertEquals(orders + 1, V1PayRoutes.get().orderCount());
        assertTrue(pay.isFinishing());
        assertEquals(PayIntentParams.PAY_STATUS_FAIL, shadowOf(pay).getResultCode());
        assertFalse(V1PayRoutes.get().isPaid("W100"));
    }

    @Test
    public void unionPayAnswersUnpaidAndThePayScreenFails() throws Exception {
        MMCPayActivity pay = openPayScreen();
        payWith(pay, 2, "银联支付");
        // the UnionPay plug-in's screen was started for its result; it answers, and the pay
        // screen goes back to the page with the failed result
        Intent plugIn = shadowOf(pay).getNextStartedActivityForResult().intent;
        Activity payScreen = Robolectric.buildActivity(PayActivity.class, plugIn).setup().get();
        shadowOf(pay).receiveResult(plugIn, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        waitFor(pay::isFinishing);
        assertEquals(PayIntentParams.PAY_STATUS_FAIL, shadowOf(pay).getResultCode());
    }

    /** Opens a page with payVersion 1 that asks to pay; the pay screen shows the product. */
    private MMCPayActivity openPayScreen() throws Exception {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(ServerConfig.getBaseUrl(app) + "/web/jingpi.html");
        params.setTitle("八字精批");
        params.setProductId("1007");
        params.setPayVersion(1);
        WebBrowserActivity.goBrowser(app, params);
        Intent started = shadowOf(app).getNextStartedActivity();
        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        MMCJsCallJavaV2 page = (MMCJsCallJavaV2) shadowOf(findView(web.getWindow().getDecorView(), WebView.class))
                .getJavascriptInterface("MMCWKEventClient");
        assertNotNull(page);

        page.postMessage("{\"methodName\":\"MMCOnlinePay\",\"params\":"
                + "\"{\\\"order_id\\\":\\\"W100\\\",\\\"pay_point\\\":\\\"100700101\\\"}\"}");
        ShadowLooper.idleMainLooper();

        Intent payIntent = shadowOf(web).getNextStartedActivity();
        assertNotNull(payIntent);
        assertEquals(MMCPayActivity.class.getName(), payIntent.getComponent().getClassName());

        MMCPayActivity pay = Robolectric.buildActivity(MMCPayActivity.class, payIntent).setup().get();
        TextView name = pay.findViewById(R.id.com_velviria_pay_duct_name);
        TextView money = pay.findViewById(R.id.com_velviria_pay_duct_money);
        for (int i = 0; i < 200 && !money.getText().toString().contains("38.00"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(name.getText().toString(), name.getText().toString().contains("八字精批详解"));
        assertTrue(money.getText().toString(), money.getText().toString().contains("38.00"));
        return pay;
    }

    /** Picks the channel at the index and pays; waits till the pay screen closes or a channel opens. */
    private static void payWith(MMCPayActivity pay, int index, String channel) {
        ListView channels = pay.findViewById(R.id.com_velviria_pay_choice_listview);
        assertEquals(channel, ((MMCPayOnLineParams) channels.getAdapter().getItem(index)).paymodeName);
        usable(channels).performItemClick(channels.getAdapter().getView(index, null, channels), index, index);
        usable(pay.findViewById(R.id.com_velviria_pay_button)).performClick();
        waitFor(() -> pay.isFinishing() || shadowOf(pay).peekNextStartedActivity() != null);
    }
}
