package oms.mmc.app.eightcharacters.activity;

import static oms.mmc.testsupport.Views.usable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.contact.ContactRepository;
import oms.mmc.app.eightcharacters.contact.service.CreateContactListener;
import oms.mmc.app.eightcharacters.entity.bean.ResponseContactBean;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.ContactFactory;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.widget.refresh.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ReplacementServer;

/**
 * The person list of the person screen, filled from the server when the screen opens: tapping a
 * person makes them the default person (the screen has no other way to change a stored person),
 * who stays the default while the list is saved again; long-pressing one and confirming the delete
 * dialog removes them from the server and the database.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonListTest {

    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tappedPersonBecomesTheDefault() {
        String digest = onServer("周敏");
        UpdatePersonActivity activity = Robolectric.buildActivity(UpdatePersonActivity.class).setup().get();
        assertNotEquals(digest, AppPreferences.getDefaultPersonId());

        usable(rowOf(activity, "周敏")).performClick();
        waitFor(activity::isFinishing);
        assertEquals(digest, AppPreferences.getDefaultPersonId());

        // the screen opened again refreshes its list: it empties the contact table, then saves the
        // server's list again; the home asking for the default person in between keeps the default
        UserTools.deleAllContacts();
        UserTools.getDefaultPerson(activity);
        rowOf(Robolectric.buildActivity(UpdatePersonActivity.class).setup().get(), "周敏");
        assertEquals("周敏", UserTools.getDefaultPerson(activity).getName());
    }

    @Test
    public void deletedPersonIsRemoved() {
        String digest = onServer("孙丽");
        UpdatePersonActivity activity = Robolectric.buildActivity(UpdatePersonActivity.class).setup().get();
        ContactManager db = ContactManager.getInstance(activity);

        View row = rowOf(activity, "孙丽");
        assertNotNull(db.load(digest));
        row.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        usable(dialog.findViewById(R.id.baZiUserInfoDelButtonOK)).performClick();
        waitFor(() -> db.load(digest) == null);

        assertEquals(activity.getString(R.string.bazi_person_user_info_delete_tip6), ShadowToast.getTextOfLatestToast());
        for (JsonObject contact : server.contacts().contactsOf(null)) {
            assertNotEquals(digest, contact.get("contact_digest").getAsString());
        }
    }

    /** Stores a person on the server, as an earlier add did, and returns its digest. */
    private static String onServer(String name) {
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(1985, Calendar.MARCH, 2, 14, 0, 0);
        String[] digest = new String[1];
        ContactRepository.getInstance().createContacts(ContactFactory.getReqContactBean(name, AppConstants.Gender.MALE,
                birth, AppConstants.CalendarType.TYPE_SOLAR, true), new CreateContactListener() {
            @Override
            public void onCreateResultSuccess(ResponseContactBean contact) {
                digest[0] = contact.getContact_digest();
            }

            @Override
            public void onFreshLogin() {
            }

            @Override
            public void onError() {
            }
        });
        waitFor(() -> digest[0] != null);
        return digest[0];
    }

    /** Waits for the list to load and returns the row that shows the name. */
    private static View rowOf(UpdatePersonActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.baZiUserInfoUpdateRecyclerView);
        PtrFrameLayout refresh = activity.findViewById(R.id.bazi_refresh_user);
        View[] row = new View[1];
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                ArrayList<View> texts = new ArrayList<>();
                list.getChildAt(i).findViewsWithText(texts, name, View.FIND_VIEWS_WITH_TEXT);
                row[0] = texts.isEmpty() ? row[0] : list.getChildAt(i);
            }
            return row[0] != null && !refresh.isRefreshing();
        });
        return row[0];
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
