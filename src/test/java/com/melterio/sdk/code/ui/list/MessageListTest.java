package com.melterio.sdk.code.ui.list;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oms.mmc.testsupport.Views.findText;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melterio.sdk.MelteRioSdk;
import com.melterio.sdk.code.ui.chat.ChatActivity;
import com.melterio.sdk.ui2.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.melterio.MelteRioServiceImpl;
import oms.mmc.testsupport.ChatFixture;
import stubs.server.ChatRoutes;

/**
 * Message list: after a signed-in user opened a chat with a teacher, the message list shows
 * that room under the teacher's name, and tapping it opens the chat with that teacher again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    private static final String TEACHER = "t-list-qing";

    @Before
    public void setUp() throws Exception {
        JsonObject t = new JsonObject();
        t.addProperty("uid", TEACHER);
        t.addProperty("nickname", "清风老师");
        ChatFixture.start(t);
    }

    @Test
    public void theOpenedRoomIsListedAndOpensTheChat() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MelteRioSdk.INSTANCE.login(host, "user-token-list");
        waitFor(LoginSession.INSTANCE::isLogin);
        MelteRioServiceImpl service = new MelteRioServiceImpl();
        service.goChat(host, TEACHER);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> ChatRoutes.get().room(LoginSession.INSTANCE.getUid(), TEACHER) != null);
        chat.finish();

        service.goMessageList(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        View screen = list.getWindow().getDecorView();
        waitFor(() -> findText(screen, "清风老师") != null);
        View row = findText(screen, "清风老师");
        assertNotNull("the room is listed", row);
        assertTrue(row.isShown());

        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        usable(row).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(TEACHER, opened.getStringExtra("uid"));
    }
}
