package com.talvavan.pay;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;

import java.util.Collections;

import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;

import oms.mmc.testsupport.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.PayRoutes;
import stubs.server.ReplacementServer;

/**
 * Choosing a reading opens the V3 pay screen (PayParams.startPay, as BaZiPayFragment.payV3ForCn
 * does): it shows the reading and the server's channels; confirming creates an order on the server,
 * which, with no payment made, stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayV3Test {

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
    public void payScreenShowsReadingAndChannelsAndOrderStaysUnpaid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecordModel person = new RecordModel();
        person.setName("李明");
        person.setMale(true);
        PayParams.Products product = new PayParams.Products();
        product.setId(PRODUCT);
        PayParams params = PayParams.genPayParams(host, BaZiPayFragment.PRODUCT_V3_ID, "bazi", "contact", person,
                Collections.singletonList(product));
        PayParams.startPay(host, params);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayActivity pay = controller.get();
        TextView name = pay.findViewById(R.id.pay_info_name);
        ListView channels = pay.findViewById(R.id.pay_list_view);
        waitFor(() -> "八字详批".contentEquals(name.getText())
                && channels.getAdapter() != null && channels.getAdapter().getCount() >= 3);
        // the header row and the two channels of the server
        assertEquals(3, channels.getAdapter().getCount());

        Button confirm = pay.findViewById(R.id.pay_confirm_btn);
        usable(confirm).performClick();
        waitFor(() -> !PayRoutes.get().orderIds().isEmpty());

        String orderId = PayRoutes.get().orderIds().get(0);
        JsonObject order = PayRoutes.get().order(orderId);
        assertNotNull(order);
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(PRODUCT, order.getAsJsonObject("products").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("id").getAsString());
    }
}
