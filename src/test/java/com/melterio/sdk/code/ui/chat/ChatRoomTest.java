package com.melterio.sdk.code.ui.chat;

import static oms.mmc.testsupport.Views.findText;
import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;
import com.melterio.sdk.MelteRioSdk;
import com.melterio.sdk.R;
import com.melterio.sdk.ui2.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import oms.mmc.melterio.MelteRioServiceImpl;
import oms.mmc.testsupport.ChatFixture;
import stubs.server.ChatRoutes;

/**
 * Chat with a teacher (job 39): a signed-in user opens the chat room of a teacher the server
 * stores, types a text and sends it; the text shows in the chat list as his own message and the
 * server has stored it in that room. The more panel's 图片 opens the photo gallery, which its cancel leaves
 * without sending anything.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private static final String TEACHER = "t-chat-wen";

    @Before
    public void setUp() throws Exception {
        JsonObject t = new JsonObject();
        t.addProperty("uid", TEACHER);
        t.addProperty("nickname", "文心老师");
        t.addProperty("answers", 30);
        t.addProperty("score", "4.9");
        ChatFixture.start(t);
    }

    @Test
    public void sentTextShowsInTheListAndIsStored() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MelteRioSdk.INSTANCE.login(host, "user-token-chat");
        waitFor(LoginSession.INSTANCE::isLogin);
        assertTrue(LoginSession.INSTANCE.isLogin());

        new MelteRioServiceImpl().goChat(host, TEACHER);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        TextView title = chat.findViewById(R.id.title);
        waitFor(() -> "文心老师".equals(title.getText().toString()));
        assertEquals("文心老师", title.getText().toString());

        usable((EditText) chat.findViewById(R.id.et_content)).setText("我想问问今年的事业运");
        usable(chat.findViewById(R.id.btn_send)).performClick();

        String user = LoginSession.INSTANCE.getUid();
        String roomId = ChatRoutes.get().room(user, TEACHER).get("room_id").getAsString();
        RecyclerView recycler = chat.findViewById(R.id.recycler_view);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0
                && !ChatRoutes.get().messages(roomId).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        boolean shown = false;
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(i);
            TextView content = row == null ? null : row.itemView.findViewById(R.id.content);
            if (content != null && "我想问问今年的事业运".equals(content.getText().toString())) {
                shown = true;
            }
        }
        assertTrue("the sent text is in the chat list", shown);

        List<JsonObject> stored = ChatRoutes.get().messages(roomId);
        assertEquals(1, stored.size());
        assertEquals("我想问问今年的事业运", stored.get(0).getAsJsonObject("text").get("content").getAsString());
        assertEquals(user, stored.get(0).get("from_uid").getAsString());

        // the input's + opens the more panel, whose 图片 opens PictureSelector's gallery; its cancel closes it and sends nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        usable(chat.findViewById(R.id.iv_more)).performClick();
        usable(chat.findViewById(R.id.more_picture)).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertNotNull(pick);
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        PictureSelectorActivity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView cancel = gallery.findViewById(com.luck.picture.lib.R.id.picture_right);
        assertEquals(gallery.getString(com.luck.picture.lib.R.string.picture_cancel), cancel.getText().toString());
        usable(cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.isFinishing());
        assertEquals(1, ChatRoutes.get().messages(roomId).size());
    }

    @Test
    public void tipWithMorePhrasesThanLinksShowsAsText() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MelteRioSdk.INSTANCE.login(host, "user-token-tip");
        waitFor(LoginSession.INSTANCE::isLogin);
        // a first visit makes the room; the teacher's tip (two #phrase#s, one link) waits in it for the next
        new MelteRioServiceImpl().goChat(host, TEACHER);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        TextView title = first.get().findViewById(R.id.title);
        waitFor(() -> "文心老师".equals(title.getText().toString()));
        first.pause().stop().destroy();
        String user = LoginSession.INSTANCE.getUid();
        JsonObject tip = JsonParser.parseString("{\"msg_type\": 14, \"from_uid\": \"" + TEACHER + "\", \"tip\": "
                + "{\"msg_type\": 14, \"content\": \"去#店铺#或#客服#\", \"link\": [\"https://example.com/shop\"]}}").getAsJsonObject();
        ChatRoutes.get().addMessage(ChatRoutes.get().room(user, TEACHER).get("room_id").getAsString(), tip);

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        RecyclerView recycler = chat.findViewById(R.id.recycler_view);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        TextView shown = findText(recycler, "去店铺或客服");
        assertNotNull("the tip is in the chat list", shown);
        assertTrue(shown.isShown());
    }
}
