package com.melterio.sdk.code.ui.chat;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melterio.sdk.MelteRioSdk;
import com.melterio.sdk.R;
import com.melterio.sdk.ui2.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import oms.mmc.melterio.MelteRioServiceImpl;
import oms.mmc.testsupport.ChatFixture;
import stubs.server.ChatRoutes;

/**
 * The chat input refuses a blank message: with only spaces typed the send button is off and
 * a tap sends nothing (the spaces stay in the field); the next real text is the only message the
 * server stores in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyMessageTest {

    private static final String TEACHER = "t-empty-yun";

    @Before
    public void setUp() throws Exception {
        JsonObject t = new JsonObject();
        t.addProperty("uid", TEACHER);
        t.addProperty("nickname", "云山老师");
        ChatFixture.start(t);
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MelteRioSdk.INSTANCE.login(host, "user-token-empty");
        waitFor(LoginSession.INSTANCE::isLogin);
        new MelteRioServiceImpl().goChat(host, TEACHER);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> ChatRoutes.get().room(LoginSession.INSTANCE.getUid(), TEACHER) != null);
        String roomId = ChatRoutes.get().room(LoginSession.INSTANCE.getUid(), TEACHER).get("room_id").getAsString();

        EditText input = chat.findViewById(R.id.et_content);
        usable(input).setText("   ");
        assertFalse(chat.findViewById(R.id.btn_send).isEnabled());
        usable(chat.findViewById(R.id.btn_send)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("   ", input.getText().toString());

        usable(input).setText("老师好");
        usable(chat.findViewById(R.id.btn_send)).performClick();
        waitFor(() -> !ChatRoutes.get().messages(roomId).isEmpty());
        Thread.sleep(300);
        List<JsonObject> stored = ChatRoutes.get().messages(roomId);
        assertEquals(1, stored.size());
        assertEquals("老师好", stored.get(0).getAsJsonObject("text").get("content").getAsString());
    }
}
