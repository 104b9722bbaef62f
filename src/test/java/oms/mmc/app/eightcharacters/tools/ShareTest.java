package oms.mmc.app.eightcharacters.tools;

import static oms.mmc.testsupport.Views.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing the app from the settings of the "Me" tab: the share row opens the platform picker, and
 * its system-share entry hands the app's share text to Android's share intent (the ShareSDK
 * stand-in has no client app behind its platforms).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareRowHandsTheAppTextToAndroidShare() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        usable(settings.findViewById(R.id.bazi_setting_share_layout)).performClick();

        String more = settings.getString(R.string.share_platform_more);
        View moreItem = null;
        long end = System.currentTimeMillis() + 30_000L;
        while (moreItem == null) {
            assertTrue("no share picker", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog picker = ShadowDialog.getLatestDialog();
            if (picker != null && picker.isShowing()) {
                moreItem = findItemWithText(picker.getWindow().getDecorView(), more);
            }
            sleep();
        }
        usable(moreItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertNotNull("no share intent", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(settings.getString(R.string.eightcharacters_share_message_2), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(settings.getString(R.string.eightcharacters_app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The clickable item holding a label with the text */
    private static View findItemWithText(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText()) && group.hasOnClickListeners()) {
                    return group;
                }
                View found = findItemWithText(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
