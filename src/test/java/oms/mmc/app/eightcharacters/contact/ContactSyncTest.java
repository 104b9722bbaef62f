package oms.mmc.app.eightcharacters.contact;

import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.contact.service.CreateContactListener;
import oms.mmc.app.eightcharacters.contact.service.ObtainContactListener;
import oms.mmc.app.eightcharacters.entity.bean.ObtainContactBean;
import oms.mmc.app.eightcharacters.entity.bean.ResponseContactBean;
import oms.mmc.app.eightcharacters.tools.ContactFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;

/**
 * A person added as PersonInfoSaver adds one (ContactFactory's request, ContactRepository.createContacts) is
 * stored on the replacement server, once even when sent twice, and comes back in the contact list
 * (ContactRepository.obtainContacts) with the birth data sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void createdPersonIsStoredOnceAndReadBack() {
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(1990, Calendar.MAY, 17, 8, 30, 0);
        String request = ContactFactory.getReqContactBean("李明", AppConstants.Gender.MALE, birth,
                AppConstants.CalendarType.TYPE_SOLAR, true);

        ResponseContactBean first = create(request);
        ResponseContactBean second = create(request);
        assertNotNull(first.getContact_digest());
        assertEquals(first.getContact_digest(), second.getContact_digest());

        List<ObtainContactBean> obtained = new ArrayList<>();
        ContactRepository.getInstance().obtainContacts(new ObtainContactListener() {
            @Override
            public void onObtainResultSuccess(ObtainContactBean list) {
                obtained.add(list);
            }

            @Override
            public void onEmpty() {
                throw new AssertionError("no contacts");
            }

            @Override
            public void onFreshLogin() {
                throw new AssertionError("login asked for");
            }

            @Override
            public void onError() {
                throw new AssertionError("list failed");
            }
        });
        waitFor(() -> !obtained.isEmpty());

        List<ObtainContactBean.ContactsBean> same = new ArrayList<>();
        for (ObtainContactBean.ContactsBean contact : obtained.get(0).getContacts()) {
            if (first.getContact_digest().equals(contact.getContact_digest())) {
                same.add(contact);
            }
        }
        assertEquals(1, same.size());
        assertEquals("李明", same.get(0).getName());
        assertEquals(1, same.get(0).getGender());
        assertEquals("19900517083000", same.get(0).getBirthday());
        assertEquals("solar", same.get(0).getCalendar_type());
        assertEquals("no", same.get(0).getDefault_hour());
    }

    private static ResponseContactBean create(String request) {
        List<ResponseContactBean> created = new ArrayList<>();
        ContactRepository.getInstance().createContacts(request, new CreateContactListener() {
            @Override
            public void onCreateResultSuccess(ResponseContactBean contactBean) {
                created.add(contactBean);
            }

            @Override
            public void onFreshLogin() {
                throw new AssertionError("login asked for");
            }

            @Override
            public void onError() {
                throw new AssertionError("create failed");
            }
        });
        waitFor(() -> !created.isEmpty());
        return created.get(0);
    }
}
