package com.talvavan.pay;

import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oms.mmc.testsupport.Views.findView;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.ServerConfig;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.WebIntentParams;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.PayRoutes;
import stubs.server.ReplacementServer;

/**
 * A web page of a signed-in user pays its order with V3 (payVersion 3, with a coupon business id):
 * the V3 pay screen shows the order's price, takes the user's coupon (5 off) and shows the price
 * after the coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponPayTest {

    private Application app;
    private String orderId;

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app = RuntimeEnvironment.getApplication();
        ReplacementServer server = ReplacementServer.start(app);
        PayRoutes.register(server);
        PayRoutes.get().setPrice("100200001", "八字详批", 19.9f, 19.9f);
        PayRoutes.get().addCoupon(JsonParser.parseString("{\"user_id\":\"u7\",\"name\":\"五元券\",\"type\":\"save\","
                + "\"save\":5,\"max_save\":5,\"code\":\"C5\",\"scope\":{\"amount\":0,\"coupon_id\":\"C5\"}}").getAsJsonObject());
        // the page's server has made the user's order
        String answer = new OkHttpClient().newCall(new Request.Builder().url(server.getUrl() + "/order_app/orders")
                .post(new FormBody.Builder().add("products", "[{\"id\":\"100200001\"}]").add("user_id", "u7").build())
                .build()).execute().body().string();
        orderId = JsonParser.parseString(answer).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void couponLowersTheShownPrice() {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(ServerConfig.getBaseUrl(app) + "/web/jingpi.html");
        params.setProductId(PayRoutes.APP_ID);
        params.setPayVersion(3);
        params.setUserId("u7");
        params.setBussinessId("bazi");
        WebBrowserActivity.goBrowser(app, params);
        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        MMCJsCallJavaV2 page = (MMCJsCallJavaV2) shadowOf(findView(web.getWindow().getDecorView(), WebView.class))
                .getJavascriptInterface("MMCWKEventClient");
        page.postMessage("{\"methodName\":\"MMCOnlinePay\",\"params\":\"{\\\"order_id\\\":\\\"" + orderId + "\\\"}\"}");
        ShadowLooper.idleMainLooper();

        Intent payIntent = shadowOf(web).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        TextView coupon = pay.findViewById(R.id.pay_coupon_text);
        TextView finalPrice = pay.findViewById(R.id.pay_price_final);
        waitFor(() -> coupon.getText().toString().contains("五元券"));
        assertTrue(((TextView) pay.findViewById(R.id.pay_info_price)).getText().toString().contains("19.9"));
        assertEquals(View.VISIBLE, finalPrice.getVisibility());
        assertTrue(finalPrice.getText().toString(), finalPrice.getText().toString().contains("¥14.9"));
    }
}
