/*
 * Process-wide access to contacts stored through a greenDAO session, with each contact's orders
 * kept through OrderManager. The single instance takes its DAO and the OrderManager instance from
 * the shared DatabaseHelper on first use. Methods convert between ContactEntity rows and
 * ContactWrapper objects with ContactConverter. Methods whose names contain Order also read, write
 * or delete the orders sharing the contact id, while the plain variants touch only contacts. Reads
 * and deletes first check that the DAO exists and the table has rows, returning null, an empty
 * list or nothing; saves return -1 without a DAO or wrapper.
 */
package com.velviria.talvavan.plugin.talvavan_database.manager;

import android.app.Activity;
import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.data.helper.DatabaseHelper;
import com.velviria.talvavan.plugin.talvavan_database.converter.ContactConverter;
import com.velviria.talvavan.plugin.talvavan_database.dao.ContactEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ContactManager extends BaseRecordManager {
    /**
     * volatile together with the double-checked lock in getInstance, so other threads see a fully
     * built instance.
     */
    private static volatile ContactManager instance;
    protected ContactEntityDao contactDao;
    protected OrderManager orderManager;

    /**
     * An Activity is swapped for its application context, so the long-lived instance holds no
     * Activity. Other contexts are used as given.
     */
    private ContactManager(Context context) {
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        contactDao = DatabaseHelper.getInstance(context).getSession().getContactEntityDao();
        orderManager = OrderManager.getInstance(context);
    }

    /**
     * The context matters only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static ContactManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Removes only the first row whose contactId matches (limit 1). That contact's orders are left
     * in place.
     */
    public void delete(String contactId) {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        List<ContactEntity> lists = contactDao.queryBuilder().where(ContactEntityDao.Properties.ContactId.eq(contactId)).limit(1).list();
        if (isListNoEmpty(lists)) {
            ContactEntity first = lists.get(0);
            if (first != null) {
                contactDao.delete(first);
            }
        }
    }

    public void deleteAll() {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        contactDao.deleteAll();
    }

    /**
     * Clears both stores: all contacts first, then all orders.
     */
    public void deleteAllOrder() {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        contactDao.deleteAll();
        orderManager.deleteAll();
    }

    /**
     * Deletes every contact whose id differs from the argument, in one transaction. After that,
     * all orders are wiped, including those of the kept contact, but only when at least one
     * contact was deleted.
     */
    public void deleteNoExample(String id) {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        List<ContactEntity> lists = contactDao.queryBuilder().where(ContactEntityDao.Properties.ContactId.notEq(id)).list();
        if (isListNoEmpty(lists)) {
            contactDao.deleteInTx(lists);
            orderManager.deleteAll();
        }
    }

    /**
     * Deletes the first matching contact and then every order with that contact id. If no contact
     * matches, its orders stay.
     */
    public void deleteOrder(String id) {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        List<ContactEntity> lists = contactDao.queryBuilder().where(ContactEntityDao.Properties.ContactId.eq(id)).limit(1).list();
        if (isListNoEmpty(lists)) {
            ContactEntity first = lists.get(0);
            if (first != null) {
                contactDao.delete(first);
                orderManager.delete(id);
            }
        }
    }

    public ContactEntityDao getContactDao() {
        return contactDao;
    }

    @Override
    public boolean isEmpty() {
        return contactDao == null;
    }

    @Override
    public boolean isNoHaveData() {
        // Runs a COUNT query on every call. A count of 0 means no data.
        return contactDao.count() <= 0;
    }

    /**
     * Returns null both when the table is empty and when no row has this contactId.
     */
    public ContactWrapper load(String id) {
        if (isEmpty() || isNoHaveData()) {
            return null;
        }
        ContactWrapper wrapper = null;
        List<ContactEntity> lists = contactDao.queryBuilder().where(ContactEntityDao.Properties.ContactId.eq(id)).limit(1).list();
        if (isListNoEmpty(lists)) {
            ContactEntity first = lists.get(0);
            if (first != null) {
                ContactConverter converter = new ContactConverter();
                wrapper = converter.EntityConvertWrapper(first);
            }
        }
        return wrapper;
    }

    public List<ContactWrapper> loadAll() {
        List<ContactWrapper> items = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return items;
        }
        // Sorted by Id descending, so higher ids come first.
        List<ContactEntity> lists = contactDao.queryBuilder().orderDesc(ContactEntityDao.Properties.Id).list();
        if (isListNoEmpty(lists)) {
            ContactConverter converter = new ContactConverter();
            for (ContactEntity list : lists) {
                ContactWrapper wrapper = converter.EntityConvertWrapper(list);
                items.add(wrapper);
            }
        }
        return items;
    }

    /**
     * Same rows and order as loadAll, but each wrapper also gets its orders, with one order query
     * per contact. A contact without orders receives an empty list, not null.
     */
    public List<ContactWrapper> loadAllOrder() {
        List<ContactWrapper> items = new ArrayList<>();
        if (isNoHaveData() || isEmpty()) {
            return items;
        }
        List<ContactEntity> lists = contactDao.queryBuilder().orderDesc(ContactEntityDao.Properties.Id).list();
        if (isListNoEmpty(lists)) {
            ContactConverter converter = new ContactConverter();
            for (ContactEntity list : lists) {
                ContactWrapper wrapper = converter.EntityConvertWrapper(list);
                String contactId = list.getContactId();
                List<OrderWrapper> orderWrappers = orderManager.load(contactId);
                wrapper.setOrders(orderWrappers);
                items.add(wrapper);
            }
        }
        return items;
    }

    public List<ContactWrapper> loadGender(int gender) {
        List<ContactWrapper> items = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return items;
        }
        // gender is compared exactly with the stored Gender column.
        List<ContactEntity> lists = contactDao.queryBuilder().where(ContactEntityDao.Properties.Gender.eq(gender)).orderDesc(ContactEntityDao.Properties.Id).list();
        if (isListNoEmpty(lists)) {
            ContactConverter converter = new ContactConverter();
            for (ContactEntity list : lists) {
                ContactWrapper wrapper = converter.EntityConvertWrapper(list);
                items.add(wrapper);
            }
        }
        return items;
    }

    public List<ContactWrapper> loadGenderOrder(int gender) {
        List<ContactWrapper> items = new ArrayList<>();
        if (isNoHaveData() || isEmpty()) {
            return items;
        }
        List<ContactEntity> lists = contactDao.queryBuilder().where(ContactEntityDao.Properties.Gender.eq(gender)).orderDesc(ContactEntityDao.Properties.Id).list();
        if (isListNoEmpty(lists)) {
            ContactConverter converter = new ContactConverter();
            for (ContactEntity list : lists) {
                ContactWrapper wrapper = converter.EntityConvertWrapper(list);
                String contactId = list.getContactId();
                List<OrderWrapper> orderWrappers = orderManager.load(contactId);
                wrapper.setOrders(orderWrappers);
                items.add(wrapper);
            }
        }
        return items;
    }

    public List<ContactWrapper> loadMultQuery(WhereCondition cond, WhereCondition... condMore) {
        List<ContactWrapper> items = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return items;
        }
        QueryBuilder<ContactEntity> queryBuilder = contactDao.queryBuilder();
        // greenDAO joins the first condition and the extra ones with AND. No sort order is set
        // here.
        queryBuilder.where(cond, condMore);
        List<ContactEntity> lists = queryBuilder.list();
        if (isListNoEmpty(lists)) {
            ContactConverter converter = new ContactConverter();
            for (ContactEntity list : lists) {
                ContactWrapper wrapper = converter.EntityConvertWrapper(list);
                items.add(wrapper);
            }
        }
        return items;
    }

    public List<ContactWrapper> loadNameGenderBirthdy(String contactName, int gendera, String contactBirthdy) {
        List<ContactWrapper> items = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return items;
        }
        QueryBuilder<ContactEntity> queryBuilder = contactDao.queryBuilder();
        // A row must match all three fields at once. Several rows can match, so a list is
        // returned.
        queryBuilder.where(ContactEntityDao.Properties.Name.eq(contactName),ContactEntityDao.Properties.Gender.eq(gendera),ContactEntityDao.Properties.Birthday.eq(contactBirthdy));
        List<ContactEntity> lists = queryBuilder.list();
        if (isListNoEmpty(lists)) {
            ContactConverter converter = new ContactConverter();
            for (ContactEntity list : lists) {
                ContactWrapper wrapper = converter.EntityConvertWrapper(list);
                items.add(wrapper);
            }
        }
        return items;
    }

    public ContactWrapper loadOrder(String id) {
        if (isEmpty() || isNoHaveData()) {
            return null;
        }
        ContactWrapper wrapper = null;
        List<ContactEntity> lists = contactDao.queryBuilder().where(ContactEntityDao.Properties.ContactId.eq(id)).limit(1).list();
        // Orders are fetched before the contact is checked, and they are attached only when a
        // matching contact row exists.
        List<OrderWrapper> orderWrappers = null;
        if (orderManager != null) {
            orderWrappers = orderManager.load(id);
        }
        if (isListNoEmpty(lists)) {
            ContactEntity first = lists.get(0);
            if (first != null) {
                ContactConverter converter = new ContactConverter();
                wrapper = converter.EntityConvertWrapper(first);
                wrapper.setOrders(orderWrappers);
            }
        }
        return wrapper;
    }

    public long save(ContactWrapper wrapper) {
        if (isEmpty() || wrapper == null) {
            return -1;
        }
        ContactConverter converter = new ContactConverter();
        ContactEntity contactEntity = converter.WrapperConvertEntity(wrapper);
        // insertOrReplace overwrites any row with the same key and returns the row id.
        long insertOrReplaceId = contactDao.insertOrReplace(contactEntity);
        return insertOrReplaceId;
    }

    public long saveOrder(ContactWrapper wrapper) {
        if (isEmpty() || wrapper == null) {
            return -1;
        }
        long insertOrReplaceId;
        List<OrderWrapper> orders = wrapper.getOrders();
        // Orders are stored before the contact, and a null or empty list skips this step. Each
        // order is only inserted or replaced, so stored orders missing from the list remain.
        if (orders != null && !orders.isEmpty()) {
            orderManager.saves(orders);
        }
        ContactConverter converter = new ContactConverter();
        ContactEntity contactEntity = converter.WrapperConvertEntity(wrapper);
        insertOrReplaceId = contactDao.insertOrReplace(contactEntity);
        return insertOrReplaceId;
    }

    /**
     * Each item is saved by its own call, and the returned row ids are discarded.
     */
    public void saves(List<ContactWrapper> items) {
        if (isEmpty() || items == null || items.isEmpty()) {
            return;
        }
        for (ContactWrapper item : items) {
            save(item);
        }
    }

    /**
     * Calls saveOrder per item, so each contact's orders are written just before that contact.
     */
    public void savesOrder(List<ContactWrapper> items) {
        if (isEmpty() || items == null || items.isEmpty()) {
            return;
        }
        for (ContactWrapper item : items) {
            saveOrder(item);
        }
    }
}
