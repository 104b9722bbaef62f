package oms.mmc.testsupport;

import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.ContactFactory;

import org.robolectric.RuntimeEnvironment;

/** People of one's own that the tests store, as the person screen does. */
public final class People {

    private People() {
    }

    /**
     * Stores a man of one's own born at {@code birthday} (yyyyMMddHHmmss, solar, hour known, UTC+8;
     * {@code time} the same moment in seconds) and makes him the default person.
     */
    public static void saveAsDefault(String id, String name, String birthday, long time) {
        ContactWrapper person = ContactFactory.getContactWrapper(id, name, 1,
                AppConstants.CalendarType.getCalendarType(0), birthday, time,
                AppConstants.DefaultHour.getDefaultHour(true), 480, false, "bzpp", "");
        ContactManager.getInstance(RuntimeEnvironment.getApplication()).save(person);
        AppPreferences.setDefaultPersonId(person.getContactId());
    }
}
