package oms.mmc.app.eightcharacters.receiver;

import static oms.mmc.testsupport.Views.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static oms.mmc.testsupport.Views.findText;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velviria.talvavan.login.http.ResponseParser;
import com.velviria.talvavan.login.msg.LoginManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.PrivacyPreferences;
import oms.mmc.app.eightcharacters.tools.UserTools;
import stubs.server.ReplacementServer;

/**
 * The "Me" tab shows the signed-in user's nickname; when the app logs the user out
 * (UserTools.clearLogout, as after a failed token refresh) the login broadcast
 * "mmc.talvavan.login.action" turns the header back into the login prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBroadcastTest {

    private static final String USER = "{\"user_id\":\"u-9\",\"nickname\":\"阿明\",\"phone\":\"13500000000\","
            + "\"gender\":1,\"birthday\":645379200,\"time_zone_diff\":8}";

    @Test
    public void logoutBroadcastRefreshesTheMeTab() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ReplacementServer.start(context);
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        String token = ResponseParser.getAddTimeTokenStr(
                "{\"access_token\":\"t-9\",\"refresh_token\":\"r-9\",\"expires_in\":7200}");
        LoginManager2.getMsgHandler().saveTokenModel(context, token, ResponseParser.convertToToken(token));
        LoginManager2.getMsgHandler().saveUserInFo(context, USER, ResponseParser.convertToTalvavanUser(USER));

        BaZiMainActivity main = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        View tab = findText(home, "我的");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        usable(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView header = home.findViewById(R.id.bazi_usertip_tv);
        assertEquals("阿明", header.getText().toString());

        UserTools.clearLogout(context);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录", header.getText().toString());
        assertFalse(LoginManager2.getMsgHandler().isLogin());
    }
}
