package com.velviria.talvavan.plugin.talvavan_database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;
import com.velviria.talvavan.plugin.talvavan_database.manager.OrderManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import oms.mmc.app.eightcharacters.entity.bean.ObtainContactBean;
import oms.mmc.app.eightcharacters.r.b.ContactBeanConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The contact database on Robolectric's SQLite, used as ContactRepository does after fetching the
 * contact list: server contacts converted and saved through ContactManager, their bought services
 * through OrderManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactDatabaseTest {

    private static ObtainContactBean.ContactsBean serverContact(String digest, String name) {
        ObtainContactBean.ContactsBean bean = new ObtainContactBean.ContactsBean();
        bean.setContact_digest(digest);
        bean.setName(name);
        bean.setGender(1);
        bean.setBirthday("19900512083000");
        bean.setCalendar_type("lunar");
        bean.setDefault_hour("no");
        bean.setTime_zone_diff(8);
        return bean;
    }

    @Test
    public void storesReadsUpdatesAndDeletesAContact() {
        Context context = RuntimeEnvironment.getApplication();
        ContactManager contacts = ContactManager.getInstance(context);
        OrderManager orders = OrderManager.getInstance(context);
        ContactBeanConverter converter = new ContactBeanConverter();
        // The managers are process-wide singletons, so rows of an earlier test in this JVM are
        // still there.
        contacts.deleteAll();
        orders.deleteAll();

        List<ContactWrapper> fetched = new ArrayList<>();
        fetched.add(converter.beanConvertWrapper(serverContact("d41d8cd9", "李雷")));
        contacts.saves(fetched);

        ContactWrapper stored = contacts.load("d41d8cd9");
        assertEquals("李雷", stored.getName());
        assertEquals(Integer.valueOf(1), stored.getGender());
        assertEquals("lunar", stored.getCalendarType());
        assertEquals("19900512083000", stored.getBirthday());
        assertEquals(new GregorianCalendar(1990, Calendar.MAY, 12, 8, 30, 0).getTimeInMillis(),
                stored.getUmixTime().longValue());
        assertEquals("no", stored.getDefaultHour());
        assertEquals(Integer.valueOf(8), stored.getTimeZone());
        assertEquals("bzpp", stored.getAppId());
        assertFalse(stored.getIsExample());

        // A paid "year fortune" for 2024, saved twice (pay callback, then the next sync): one order.
        for (int i = 0; i < 2; i++) {
            OrderWrapper order = new OrderWrapper();
            order.setContactId("d41d8cd9");
            order.setAppId("bzpp");
            order.setOrderId("");
            order.setService("bazi_year");
            order.setExtendInfo("2024");
            orders.save(order);
        }
        List<OrderWrapper> bought = contacts.loadOrder("d41d8cd9").getOrders();
        assertEquals(1, bought.size());
        assertEquals("bazi_year", bought.get(0).getService());
        assertEquals("2024", bought.get(0).getExtendInfo());

        // The same contact comes back renamed: it replaces the stored one.
        contacts.save(converter.beanConvertWrapper(serverContact("d41d8cd9", "韩梅梅")));
        List<ContactWrapper> all = contacts.loadAll();
        assertEquals(1, all.size());
        assertEquals("韩梅梅", all.get(0).getName());
        assertEquals("d41d8cd9", all.get(0).getContactId());

        contacts.deleteOrder("d41d8cd9");
        assertNull(contacts.load("d41d8cd9"));
        assertTrue(contacts.loadAll().isEmpty());
        assertTrue(orders.load("d41d8cd9").isEmpty());
    }
}
