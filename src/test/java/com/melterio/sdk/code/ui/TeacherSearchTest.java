package com.melterio.sdk.code.ui;

import static oms.mmc.testsupport.Views.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melterio.sdk.MelteRioSdk;
import com.melterio.sdk.R;
import com.melterio.sdk.widget.BaseListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.testsupport.IdleSdkCallback;
import stubs.server.ChatRoutes;
import stubs.server.ReplacementServer;

/**
 * Teacher search (job 38): the user types part of a teacher's name and taps search; the list shows
 * the teachers the server stores whose name holds it, and no other.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherSearchTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatRoutes.register(ReplacementServer.start(app));
        ChatRoutes.get().addTeacher(teacher("t-lin", "林清老师"));
        ChatRoutes.get().addTeacher(teacher("t-zhang", "张远老师"));
        MelteRioSdk.INSTANCE.init(app, new IdleSdkCallback());
    }

    private static JsonObject teacher(String uid, String nickname) {
        JsonObject t = new JsonObject();
        t.addProperty("uid", uid);
        t.addProperty("nickname", nickname);
        t.addProperty("answers", 12);
        t.addProperty("score", "4.8");
        return t;
    }

    @Test
    public void searchByNameShowsThatTeacher() throws Exception {
        SearchTeacherActivity activity = Robolectric.buildActivity(SearchTeacherActivity.class).setup().get();
        usable((EditText) activity.findViewById(R.id.title)).setText("林清");
        usable(activity.findViewById(R.id.right)).performClick();

        BaseListView list = activity.findViewById(R.id.baseListView);
        for (int i = 0; i < 100 && list.getItems().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        assertEquals(1, recycler.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("林清老师", ((TextView) row.itemView.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
