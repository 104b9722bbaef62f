package com.velviria.talvavan.login.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velviria.talvavan.login.http.ResponseParser;
import com.velviria.talvavan.login.msg.LoginManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A sibling app asks this app's provider (manifest authority
 * "oms.mmc.app.eightcharacters.login.user.provider") through the ContentResolver for the login
 * token and user; it gets what the login saved, and nothing once the user has logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProviderTest {

    private static final String USER = "{\"user_id\":\"u-7\",\"nickname\":\"小红\",\"phone\":\"13600000000\","
            + "\"gender\":0,\"birthday\":645379200,\"time_zone_diff\":8}";

    @Test
    public void theProviderHandsTheLoggedInUserToAnotherApp() {
        Application context = RuntimeEnvironment.getApplication();
        String token = ResponseParser.getAddTimeTokenStr(
                "{\"access_token\":\"t-7\",\"refresh_token\":\"r-7\",\"expires_in\":7200}");
        LoginManager2 session = LoginManager2.getMsgHandler();
        session.saveTokenModel(context, token, ResponseParser.convertToToken(token));
        session.saveUserInFo(context, USER, ResponseParser.convertToTalvavanUser(USER));

        String pkg = "oms.mmc.app.eightcharacters";
        assertEquals(USER, UserProviderHelper.getUser(context, pkg));
        assertEquals(token, UserProviderHelper.getToken(context, pkg));

        session.quit(context);
        assertNull(UserProviderHelper.getUser(context, pkg));
        assertNull(UserProviderHelper.getToken(context, pkg));
    }
}
