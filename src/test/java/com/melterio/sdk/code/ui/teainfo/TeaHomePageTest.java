package com.melterio.sdk.code.ui.teainfo;

import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import oms.mmc.melterio.MelteRioServiceImpl;
import oms.mmc.testsupport.ChatFixture;
import stubs.server.ChatRoutes;

/**
 * The teacher's home page (job 38): a signed-in user opens a teacher the server stores, with a
 * working year, a job title, an introduction and a review; the page lays itself out and shows the
 * teacher's name and the services the server stores for that teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class TeaHomePageTest {

    private static final String TEACHER = "t-home-qin";

    @Before
    public void setUp() throws Exception {
        JsonObject t = new JsonObject();
        t.addProperty("uid", TEACHER);
        t.addProperty("nickname", "秦岚老师");
        t.addProperty("answers", 8);
        t.addProperty("score", "4.7");
        t.addProperty("year", "12");
        t.addProperty("job_title", "命理师");
        t.addProperty("introduce", "擅长八字流年");
        ChatFixture.start(t);
        JsonObject s = new JsonObject();
        s.addProperty("teacher_uid", TEACHER);
        s.addProperty("id", "s-home-1");
        s.addProperty("name", "流年详批");
        s.addProperty("intro", "看一年的运势");
        s.addProperty("price", "66.00");
        ChatRoutes.get().addService(s);
        JsonObject e = new JsonObject();
        e.addProperty("teacher_uid", TEACHER);
        e.addProperty("nickname", "小李");
        e.addProperty("rank", 5);
        e.addProperty("content", "说得很准");
        e.addProperty("create_at", "2026-12-01");
        ChatRoutes.get().addEvaluation(e);
    }

    /** The text of the first view {@code id} the page shows, as the page laid it out */
    private static String shownText(TeaHomePageActivity page, int id) {
        View view = page.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void teacherPageShowsNameAndServices() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MelteRioSdk.INSTANCE.login(host, "user-token-home");
        waitFor(LoginSession.INSTANCE::isLogin);

        new MelteRioServiceImpl().goTeacherHome(host, TEACHER);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        TeaHomePageActivity page = Robolectric.buildActivity(TeaHomePageActivity.class, intent).setup().get();

        waitFor(() -> "秦岚老师".equals(shownText(page, R.id.tv_name))
                && "流年详批".equals(shownText(page, R.id.tv_service_title)));
    }
}
