package oms.mmc.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonObject;
import com.melterio.sdk.MelteRioSdk;

import org.robolectric.RuntimeEnvironment;

import stubs.server.ChatRoutes;
import stubs.server.ReplacementServer;

/** The chat tests' start: undeclared screens fail, the server runs and stores the teacher, the chat SDK has an idle host. */
public final class ChatFixture {

    private ChatFixture() {
    }

    public static void start(JsonObject teacher) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ReplacementServer.start(app);
        ChatRoutes.get().addTeacher(teacher);
        MelteRioSdk.INSTANCE.init(app, new IdleSdkCallback());
    }
}
