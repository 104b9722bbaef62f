package oms.mmc.app.eightcharacters.activity;

import com.velviria.talvavan.login.msg.LoginMsgHandler;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velviria.talvavan.login.http.ResponseParser;
import com.velviria.talvavan.login.msg.LoginManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.stats.AppInfo;

import stubs.server.ReplacementServer;

/**
 * Order history: the first page of the order record screen lists the signed-in user's
 * paid BaZi orders from the server, each with its subject and "订单号：" + its id. Leaving the
 * screen logs its view as a page view (log type 2, not a click's 3).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    private static final String USER = "{\"user_id\":\"u-order-7\",\"nickname\":\"小明\",\"phone\":\"13800000007\","
            + "\"gender\":1,\"birthday\":645379200,\"time_zone_diff\":8}";

    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ReplacementServer server = ReplacementServer.start(context);
        JsonObject order = new JsonObject();
        order.addProperty("id", "V3-2026-0001");
        order.addProperty("user_id", "u-order-7");
        order.addProperty("status", "paid");
        order.addProperty("paid_at", "2026-01-02 10:00:00");
        order.addProperty("subject", "八字详批");
        server.orders().addOrder(order);

        String token = ResponseParser.getAddTimeTokenStr(
                "{\"access_token\":\"t-order\",\"refresh_token\":\"r-order\",\"expires_in\":7200}");
        LoginManager2 handler = LoginManager2.getMsgHandler();
        handler.saveTokenModel(context, token, ResponseParser.convertToToken(token));
        handler.saveUserInFo(context, USER, ResponseParser.convertToTalvavanUser(USER));
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @After
    public void signOut() {
        LoginMsgHandler.getMsgHandler().quit(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePaidOrdersOfTheUserAreListed() throws Exception {
        ActivityController<OrderRecordActivity> controller = Robolectric.buildActivity(OrderRecordActivity.class).setup();
        OrderRecordActivity activity = controller.get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200 && !shown.contains("八字详批"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("八字详批"));
        assertTrue(shown.toString(), shown.contains("订单号：V3-2026-0001"));

        controller.pause();
        boolean viewLogged = false;
        for (Map<String, Object> log : BaseApplication.getGlobalLogGroup().getContent()) {
            Object scan = log.get("user_scan");
            viewLogged |= scan instanceof Map && "订单记录".equals(((Map<?, ?>) scan).get("moudle_name"))
                    && AppInfo.getScanLogType().equals(log.get("log_type"));
        }
        assertTrue(viewLogged);
    }
}
