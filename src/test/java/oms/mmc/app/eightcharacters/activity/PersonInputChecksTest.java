package oms.mmc.app.eightcharacters.activity;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.widget.LunarDateTimeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ReplacementServer;

/**
 * The checks of the person screen's save: without a name the screen asks for name and birth date
 * and stores nothing; a birth date saved with "hour unknown" picked stores the person marked as
 * having the default hour (default_hour "yes").
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInputChecksTest {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void emptyNameIsRefusedAndUnknownHourIsMarked() {
        UpdatePersonActivity activity = Robolectric.buildActivity(UpdatePersonActivity.class).setup().get();
        ContactManager db = ContactManager.getInstance(activity);
        int before = db.loadAll().size();

        // birth date 1988-11-03 with the last hour entry, "hour unknown"
        EditText birthday = activity.findViewById(R.id.baZiAddPersonBirthday);
        long now = SystemClock.uptimeMillis();
        usable(birthday).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        LunarDateTimeView picker = (LunarDateTimeView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        picker.updateDate(0, 1988, 11, 3, 24);
        usable(picker.findViewById(R.id.lunar_date_confirm_btn)).performClick();
        assertTrue(birthday.getText().toString().contains(activity.getString(R.string.oms_mmc_minute_not_sure)));

        usable(activity.findViewById(R.id.baZiAddPersonSave)).performClick();
        assertEquals(activity.getString(R.string.eightcharacters_tishi_input_message), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(before, db.loadAll().size());

        usable((EditText) activity.findViewById(R.id.baZiAddPersonName)).setText("吴刚");
        usable(activity.findViewById(R.id.baZiAddPersonSave)).performClick();
        waitFor(() -> db.loadAll().size() > before);
        ContactWrapper added = null;
        for (ContactWrapper person : db.loadAll()) {
            added = "吴刚".equals(person.getName()) ? person : added;
        }
        assertEquals("yes", added.getDefaultHour());
        assertTrue(added.getBirthday().startsWith("19881103"));
    }
}
