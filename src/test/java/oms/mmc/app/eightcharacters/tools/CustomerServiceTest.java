package oms.mmc.app.eightcharacters.tools;

import static oms.mmc.testsupport.Views.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oms.mmc.testsupport.Views.findText;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qiyukf.unicorn.api.Unicorn;
import com.velviria.talvavan.login.msg.LoginManager2;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.util.DeviceIdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;

/**
 * A signed-out user taps "帮助中心" in the "Me" tab: the app's customer-service session opens
 * (QiYu stand-in) with its FAQ group 25098, the user known by the device's unique id.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void helpCenterOpensCustomerService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReplacementServer.start(app);
        PrivacyPreferences.getInstance().saveIsAgreePrivacy(true);
        LoginManager2.getMsgHandler().quit(app);

        BaZiMainActivity home = Robolectric.buildActivity(BaZiMainActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        usable(clickableOf(findText(screen, "我的"))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.baziMainMeRV);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        usable(clickableOf(findText(list, "帮助中心"))).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("八字排盘客服", Unicorn.openedTitle());
        assertEquals(25098L, Unicorn.openedSource().faqGroupId);
        String device = DeviceIdUtils.getUniqueId(app);
        assertEquals(device, Unicorn.userInfo().userId);
        assertTrue(Unicorn.userInfo().data, Unicorn.userInfo().data.contains("\"value\":\"" + device + "\""));
    }

    private static View clickableOf(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
