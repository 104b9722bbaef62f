package oms.mmc.app.eightcharacters.activity;

import static oms.mmc.testsupport.Views.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Switch;
import android.widget.TextView;

import oms.mmc.app.eightcharacters.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings: push notices are on until the user turns them off; turning the switch off is
 * stored (preferences "dade_data", "local_push_enable") and the settings screen shows it off when
 * opened again. The screen shows the installed version (the manifest's versionName).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPushToggleTest {

    @Test
    public void turningPushOffIsKept() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("V1.0.1", ((TextView) settings.findViewById(R.id.version_code)).getText().toString());
        Switch push = settings.findViewById(R.id.notice_open);
        assertTrue(push.isChecked());

        usable(push).performClick();

        assertFalse(settings.getSharedPreferences("dade_data", Context.MODE_PRIVATE)
                .getBoolean("local_push_enable", true));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.notice_open)).isChecked());
    }
}
