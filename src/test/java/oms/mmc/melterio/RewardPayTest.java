package oms.mmc.melterio;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melterio.sdk.MelteRioSdk;
import com.melterio.sdk.R;
import com.melterio.sdk.code.bus.LiveDataBus;
import com.melterio.sdk.code.ui.chat.ChatActivity;
import com.melterio.sdk.code.ui.chat.RewardActivity;
import com.melterio.sdk.ui2.LoginSession;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.model.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ChatRoutes;
import stubs.server.ReplacementServer;

/**
 * In the teacher chat the user taps reward, enters an amount and rewards: a reward order is made on
 * the chat server and the app's pay screen opens for it (MelteRioCallbackImpl.gotoPay) showing the
 * reward and its amount; nothing pays it, so it stays unpaid. Once the chat is closed, its room no
 * longer hears reward events.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPayTest {

    private static final String TEACHER = "t-reward-lin";

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        ReplacementServer.start(app);
        JsonObject t = new JsonObject();
        t.addProperty("id", TEACHER);
        t.addProperty("uid", TEACHER);
        t.addProperty("nickname", "林老师");
        ChatRoutes.get().addTeacher(t);
        MelteRioSdk.INSTANCE.init(app, new MelteRioCallbackImpl());
    }

    @Test
    public void rewardOpensPayAndTheOrderStaysUnpaid() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MelteRioSdk.INSTANCE.login(host, "user-token-reward");
        waitFor(LoginSession.INSTANCE::isLogin);
        new MelteRioServiceImpl().goChat(host, TEACHER);
        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ChatActivity chat = chatScreen.get();
        TextView title = chat.findViewById(R.id.title);
        waitFor(() -> "林老师".equals(title.getText().toString()));

        usable(chat.findViewById(R.id.iv_reward)).performClick();
        Intent rewardIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), rewardIntent.getComponent().getClassName());
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, rewardIntent).setup().get();
        usable((EditText) reward.findViewById(R.id.custom_input)).setText("18");
        usable(reward.findViewById(R.id.reward_now)).performClick();
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = shadowOf(reward).getNextStartedActivity()) != null);

        assertEquals(PayActivity.class.getName(), pay[0].getComponent().getClassName());
        PayParams params = (PayParams) pay[0].getSerializableExtra(PayParams.COM_MMC_PAY_INTENT_PARAMS);
        JsonObject order = null;
        for (JsonObject o : ChatRoutes.get().orders()) {
            order = params.getOrderId().equals(o.get("out_trade_no").getAsString()) ? o : order;
        }
        assertEquals("reward", order.get("kind").getAsString());
        assertEquals("18", order.get("final_price").getAsString());
        assertFalse(order.get("paid").getAsBoolean());

        // the pay screen shows the reward and its amount
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, pay[0]).setup().get();
        TextView name = screen.findViewById(com.talvavan.pay.R.id.pay_info_name);
        TextView price = screen.findViewById(com.talvavan.pay.R.id.pay_info_price);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("打赏", name.getText().toString());
        assertTrue(price.getText().toString(), price.getText().toString().contains("¥18"));

        // the user leaves the chat; its room no longer hears reward events
        chatScreen.pause().stop().destroy();
        assertFalse(LiveDataBus.get().with("KET_REWARD_EVENT").hasObservers());
    }
}
