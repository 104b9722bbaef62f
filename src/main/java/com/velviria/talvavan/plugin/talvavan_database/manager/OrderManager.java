/*
 * Process-wide access to the order table of the shared greenDAO session, keyed by contact id.
 * getInstance builds the single instance from DatabaseHelper on first use. Loads convert
 * OrderEntity rows into OrderWrapper objects with OrderConverter, and saves convert them back.
 * Reads and deletes return early when the DAO is missing or the table has no rows. ContactManager
 * calls load, saves, delete and deleteAll for its order-aware methods.
 */
package com.velviria.talvavan.plugin.talvavan_database.manager;

import android.app.Activity;
import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.data.helper.DatabaseHelper;
import com.velviria.talvavan.plugin.talvavan_database.converter.OrderConverter;
import com.velviria.talvavan.plugin.talvavan_database.dao.OrderEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

public class OrderManager extends BaseCollectionManager {
    private static volatile OrderManager instance;
    private OrderEntityDao orderDao;

    /**
     * An Activity context is replaced by its application context before reaching DatabaseHelper,
     * so the long-lived instance holds no Activity.
     */
    private OrderManager(Context context) {
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        orderDao = databaseHelper.getSession().getOrderEntityDao();
    }

    public static OrderManager getInstance(Context context) {

        if (instance == null) {
            synchronized (OrderManager.class) {
                if (instance == null) {
                    instance = new OrderManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Removes every order with this contact id in one transaction, not only the first.
     */
    public void delete(String contactId) {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        List<OrderEntity> lists = orderDao.queryBuilder().where(OrderEntityDao.Properties.ContactId.eq(contactId)).list();
        if (isListNoEmpty(lists)) {
            orderDao.deleteInTx(lists);
        }
    }

    public void deleteAll() {
        if (isEmpty() || isNoHaveData()) {
            return;
        }
        orderDao.deleteAll();
    }


    public OrderEntityDao getOrderDao() {
        return orderDao;
    }

    @Override
    public boolean isNoHaveData() {
        return orderDao.count() <= 0;

    }

    @Override
    public boolean isEmpty() {
        return orderDao == null;
    }

    /**
     * The argument is matched against the ContactId column. No match gives an empty list, never
     * null.
     */
    public List<OrderWrapper> load(String idCard) {
        List<OrderWrapper> items = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return items;
        }
        List<OrderEntity> lists = orderDao.queryBuilder().where(OrderEntityDao.Properties.ContactId.eq(idCard)).list();
        if (isListNoEmpty(lists)) {
            OrderConverter converter = new OrderConverter();
            for (OrderEntity list : lists) {
                OrderWrapper wrapper = converter.EntityConvertWrapper(list);
                items.add(wrapper);
            }
        }
        return items;
    }

    public List<OrderWrapper> loadAll() {
        List<OrderWrapper> items = new ArrayList<>();
        if (isEmpty() || isNoHaveData()) {
            return items;
        }
        // No sort is applied, unlike ContactManager.loadAll.
        List<OrderEntity> lists = orderDao.loadAll();

        if (isListNoEmpty(lists)) {
            OrderConverter converter = new OrderConverter();
            for (OrderEntity list : lists) {
                OrderWrapper wrapper = converter.EntityConvertWrapper(list);
                items.add(wrapper);
            }
        }
        return items;
    }

    /**
     * Returns the row id from insertOrReplace, or -1 when the DAO is missing or the wrapper is
     * null.
     */
    public long save(OrderWrapper wrapper) {
        if (isEmpty() || wrapper == null) {
            return -1;
        }
        OrderConverter converter = new OrderConverter();
        OrderEntity OrderEntity = converter.WrapperConvertEntity(wrapper);
        long insertOrReplaceId = orderDao.insertOrReplace(OrderEntity);
        return insertOrReplaceId;
    }

    /**
     * Saves the items one by one and drops each result.
     */
    public void saves(List<OrderWrapper> items) {
        if (isEmpty() || items == null || items.isEmpty()) {
            return;
        }
        for (OrderWrapper item : items) {
            save(item);
        }
    }

}
