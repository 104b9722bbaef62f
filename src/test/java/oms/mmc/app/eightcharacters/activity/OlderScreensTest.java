package oms.mmc.app.eightcharacters.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.app.eightcharacters.R;

/**
 * The older screens that nothing opens start from their manifest entries and show the views
 * their code looks up: the privacy page fills its title and the policy with the app's name.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void privacyPageShowsThePolicyWithTheAppName() {
        Intent intent = new Intent().putExtra("index", 2);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.Privacy_tvTitle)).getText().toString());
        String appName = privacy.getString(R.string.app_name);
        assertTrue(((TextView) privacy.findViewById(R.id.name_pricy_content)).getText().toString().startsWith(appName));
    }

    @Test
    public void aboutAndMasterScreensShowTheirButtons() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("微信公众号：八字排盘",
                ((TextView) about.findViewById(R.id.tv_about_wx_num)).getText().toString());
        DashiJieshaoActivity master = Robolectric.buildActivity(DashiJieshaoActivity.class).setup().get();
        assertEquals("咨询大师",
                ((TextView) master.findViewById(R.id.zixun_dashi_button_dashi_jieshao)).getText().toString());
    }
}
