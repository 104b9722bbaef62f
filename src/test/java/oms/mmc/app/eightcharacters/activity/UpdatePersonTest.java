package oms.mmc.app.eightcharacters.activity;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;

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

import stubs.server.ReplacementServer;

/**
 * Adding a person on the person screen: name, sex and a birth date and hour picked in the date
 * popup, then save; the person is created on the server and stored in the contact database with
 * the data entered.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePersonTest {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addedPersonIsStored() {
        UpdatePersonActivity activity = Robolectric.buildActivity(UpdatePersonActivity.class).setup().get();
        ContactManager db = ContactManager.getInstance(activity);
        int before = db.loadAll().size();

        usable((EditText) activity.findViewById(R.id.baZiAddPersonName)).setText("王芳");
        usable(activity.findViewById(R.id.baZiAddPersonSexWoMan)).performClick();

        // touching the birthday field opens the date popup; pick 1990-05-17 08:00 (solar) and confirm
        EditText birthday = activity.findViewById(R.id.baZiAddPersonBirthday);
        long now = SystemClock.uptimeMillis();
        usable(birthday).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        LunarDateTimeView picker = (LunarDateTimeView) popup.getContentView();
        picker.updateDate(0, 1990, 5, 17, 8);
        usable(picker.findViewById(R.id.lunar_date_confirm_btn)).performClick();
        assertTrue(birthday.getText().toString().contains("1990"));

        usable(activity.findViewById(R.id.baZiAddPersonSave)).performClick();
        waitFor(() -> db.loadAll().size() > before);

        ContactWrapper added = null;
        for (ContactWrapper person : db.loadAll()) {
            if ("王芳".equals(person.getName())) {
                added = person;
            }
        }
        assertNotNull(added);
        assertEquals(0, (int) added.getGender());
    }
}
