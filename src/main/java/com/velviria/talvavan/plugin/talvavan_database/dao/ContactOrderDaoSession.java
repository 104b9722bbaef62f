/*
 * Provides one session over the contact and order tables. It clones the master's DaoConfig for
 * each DAO and gives each clone its own identity scope of the requested type. It then builds the
 * two DAOs on those clones and registers them for ContactEntity and OrderEntity, so entity-based
 * calls find the right DAO.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;
import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ContactOrderDaoSession extends AbstractDaoSession {
    private final DaoConfig contactDaoConfig;
    private final DaoConfig orderDaoConfig;
    private final ContactEntityDao contactEntityDao;
    private final OrderEntityDao orderEntityDao;

    public ContactOrderDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity cache apart from other sessions created by the
        // same master.
        contactDaoConfig = daoConfigMap.get(ContactEntityDao.class).clone();
        contactDaoConfig.initIdentityScope(type);
        orderDaoConfig = daoConfigMap.get(OrderEntityDao.class).clone();
        orderDaoConfig.initIdentityScope(type);
        contactEntityDao = new ContactEntityDao(contactDaoConfig, this);
        orderEntityDao = new OrderEntityDao(orderDaoConfig, this);
        registerDao(ContactEntity.class, contactEntityDao);
        registerDao(OrderEntity.class, orderEntityDao);
    }

    /**
     * Empties both identity caches, so later loads read rows from the database instead of
     * returning cached objects.
     */
    public void clear() {
        contactDaoConfig.clearIdentityScope();
        orderDaoConfig.clearIdentityScope();
    }

    public ContactEntityDao getContactEntityDao() {
        return contactEntityDao;
    }

    public OrderEntityDao getOrderEntityDao() {
        return orderEntityDao;
    }

}
