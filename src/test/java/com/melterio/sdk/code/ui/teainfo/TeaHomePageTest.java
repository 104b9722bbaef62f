package com.melterio.sdk.code.ui.teainfo;

import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melterio.sdk.MelteRioSdk;
import com.melterio.sdk.R;
import com.melterio.sdk.ui2.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import oms.mmc.melterio.MelteRioServiceImpl;
import oms.mmc.testsupport.IdleSdkCallback;
import stubs.server.ChatRoutes;
import stubs.server.ReplacementServer;

/**
 * The teacher's home page (job 38): a signed-in user opens a teacher the server stores; the page
 * shows the teacher's name and the services the server stores for that teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class TeaHomePageTest {

    private static final String TEACHER = "t-home-qin";

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        ReplacementServer.start(app);
        JsonObject t = new JsonObject();
        t.addProperty("uid", TEACHER);
        t.addProperty("nickname", "秦岚老师");
        t.addProperty("answers", 8);
        t.addProperty("score", "4.7");
        ChatRoutes.get().addTeacher(t);
        JsonObject s = new JsonObject();
        s.addProperty("teacher_uid", TEACHER);
        s.addProperty("id", "s-home-1");
        s.addProperty("name", "流年详批");
        s.addProperty("intro", "看一年的运势");
        s.addProperty("price", "66.00");
        ChatRoutes.get().addService(s);
        MelteRioSdk.INSTANCE.init(app, new IdleSdkCallback());
    }

    /** The text of the view {@code id} in the first laid-out row of the list that has one */
    private static String shownText(RecyclerView recycler, int id) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        for (int i = 0; recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(i);
            View view = row == null ? null : row.itemView.findViewById(id);
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void teacherPageShowsNameAndServices() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MelteRioSdk.INSTANCE.login(host, "user-token-home");
        waitFor(LoginSession.INSTANCE::isLogin);

        // Each layout of the page moves the app bar, whose listener sets new layout params, so
        // Robolectric's immediate frames would lay it out without end: frames wait for the clock
        // here, and the lists are laid out below.
        ShadowChoreographer.setPaused(true);
        new MelteRioServiceImpl().goTeacherHome(host, TEACHER);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        TeaHomePageActivity page = Robolectric.buildActivity(TeaHomePageActivity.class, intent).setup().get();

        RecyclerView top = page.findViewById(R.id.recyclerview_top);
        RecyclerView content = page.findViewById(R.id.recycler_view);
        waitFor(() -> "秦岚老师".equals(shownText(top, R.id.tv_name))
                && "流年详批".equals(shownText(content, R.id.tv_service_title)));
        assertEquals("秦岚老师", shownText(top, R.id.tv_name));
        assertEquals("流年详批", shownText(content, R.id.tv_service_title));
    }
}
