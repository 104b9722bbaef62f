package com.velviria.talvavan.login.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velviria.talvavan.login.http.ResponseParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The login session: the token and user the server sent are kept in SharedPreferences and come
 * back after a restart; a token counts as valid until one hour before it expires; an old-format
 * token (without the login time) can't be refreshed and is dropped; a logout tells the app's
 * receivers (broadcast "mmc.talvavan.login.action", type 2, this package) and forgets the session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    private static final long HOUR_MS = 60L * 60L * 1000L;
    private static final String USER = "{\"user_id\":\"u-42\",\"nickname\":\"小明\",\"phone\":\"13800000000\","
            + "\"gender\":1,\"birthday\":645379200,\"time_zone_diff\":8}";

    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        restart();
        LoginManager2.getMsgHandler().quit(context);
    }

    /** A new process: the session handler is built again and loads what was saved. */
    private void restart() throws Exception {
        Field instance = LoginManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LoginManager2.getMsgHandler().init(context);
    }

    private static String token(String accessToken, long expiresInSeconds, long loginTime) {
        return "{\"access_token\":\"" + accessToken + "\",\"refresh_token\":\"r-" + accessToken
                + "\",\"expires_in\":" + expiresInSeconds + ",\"login_time\":" + loginTime + "}";
    }

    private void saveSession(String tokenJson, String userJson) {
        LoginManager2 handler = LoginManager2.getMsgHandler();
        handler.saveTokenModel(context, tokenJson, ResponseParser.convertToToken(tokenJson));
        handler.saveUserInFo(context, userJson, ResponseParser.convertToTalvavanUser(userJson));
    }

    @Test
    public void aSavedSessionComesBackAfterARestartUntilQuit() throws Exception {
        // A server reply is stamped with the login time when it arrives.
        String stamped = ResponseParser.getAddTimeTokenStr(
                "{\"access_token\":\"t-1\",\"refresh_token\":\"r-1\",\"expires_in\":7200}");
        saveSession(stamped, USER);

        restart();
        LoginMsgHandler handler = LoginMsgHandler.getMsgHandler();
        assertTrue(handler.isLogin());
        assertEquals("t-1", handler.getToken());
        assertEquals("u-42", handler.getUserId());
        assertEquals("13800000000", handler.getPhone());
        assertEquals("小明", handler.getUserInFo().getNickName());

        handler.quit(context);
        assertFalse(handler.isLogin());
        assertNull(handler.getToken());
        restart();
        assertFalse(LoginManager2.getMsgHandler().isLogin());
        assertNull(LoginManager2.getMsgHandler().getTokenString(context));
    }

    @Test
    public void aTokenIsValidUntilOneHourBeforeItExpires() {
        long twoHoursAgo = System.currentTimeMillis() - 2 * HOUR_MS;
        LoginManager2 handler = LoginManager2.getMsgHandler();

        // 2 h since login, 4 h lifetime: 2 h left, more than the hour kept in reserve.
        saveSession(token("t-4h", 4 * 3600, twoHoursAgo), USER);
        assertTrue(handler.isLogin());

        // 2 h since login, 2.5 h lifetime: half an hour left, inside the last hour.
        saveSession(token("t-2.5h", 9000, twoHoursAgo), USER);
        assertFalse(handler.isLogin());
        assertNull(handler.getUserId());

        // A valid token without a user is no login either.
        handler.quit(context);
        String fresh = token("t-alone", 7200, System.currentTimeMillis());
        handler.saveTokenModel(context, fresh, ResponseParser.convertToToken(fresh));
        assertFalse(handler.isLogin());
    }

    @Test
    public void anOldFormatTokenFailsTheRefreshAndIsDropped() throws Exception {
        String old = "{\"access_token\":\"t-old\",\"refresh_token\":\"r-old\",\"expires_in\":7200}";
        saveSession(old, USER);
        restart();

        AtomicReference<Boolean> result = new AtomicReference<>();
        LoginManager2.getMsgHandler().handleRefreshToken(context, result::set);

        assertEquals(Boolean.FALSE, result.get());
        assertNull(LoginManager2.getMsgHandler().getTokenString(context));
        assertNull(LoginManager2.getMsgHandler().getUserString(context));
    }

    @Test
    public void aChangedPhoneIsKeptAndAnEmptyOneReadsAsNone() throws Exception {
        saveSession(token("t-1", 7200, System.currentTimeMillis()), USER);

        ResponseParser.modifiedLocalUserPhone(context, "13900000000");
        restart();
        assertEquals("13900000000", LoginMsgHandler.getMsgHandler().getPhone());
        assertEquals("u-42", LoginMsgHandler.getMsgHandler().getUserId());

        ResponseParser.modifiedLocalUserPhone(context, "null");
        assertNull(LoginMsgHandler.getMsgHandler().getPhone());
    }

    @Test
    public void logoutTellsTheAppAndForgetsTheSession() {
        saveSession(token("t-1", 7200, System.currentTimeMillis()), USER);

        LoginManager2.getMsgHandler().logout(context);

        Intent sent = null;
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            if ("mmc.talvavan.login.action".equals(intent.getAction())) {
                sent = intent;
            }
        }
        assertEquals(2, sent.getIntExtra("talvavan_login_type", 0));
        assertEquals(context.getPackageName(), sent.getStringExtra("talvavan_login_pkg"));
        assertFalse(LoginManager2.getMsgHandler().isLogin());
        assertNull(LoginManager2.getMsgHandler().getTokenString(context));
    }
}
