/*
 * Builds and versions the greenDAO database that holds the contact and order tables. The master
 * registers both DAO classes at SCHEMA_VERSION and hands out ContactOrderDaoSession objects built
 * on its config map. The nested open helpers create both tables when the file is first opened.
 * DevOpenHelper handles any version change by dropping and recreating the tables, so stored rows
 * do not survive an upgrade through it.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ContactOrderDaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and the open helpers receive this value; raising it makes an existing
     * database run onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ContactEntityDao.createTable(db, ifNotExists);
        OrderEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ContactEntityDao.dropTable(db, ifExists);
        OrderEntityDao.dropTable(db, ifExists);
    }

    /**
     * Opens through DevOpenHelper, so a version bump loses existing data. The returned session
     * uses the Session identity scope.
     */
    public static ContactOrderDaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        ContactOrderDaoMaster daoMaster = new ContactOrderDaoMaster(db);
        return daoMaster.newSession();
    }

    public ContactOrderDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public ContactOrderDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ContactEntityDao.class);
        registerDaoClass(OrderEntityDao.class);
    }

    @Override
    public ContactOrderDaoSession newSession() {
        // Session scope caches loaded entities per session, so the same row loads as the same
        // object within one session.
        return new ContactOrderDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public ContactOrderDaoSession newSession(IdentityScopeType type) {
        return new ContactOrderDaoSession(db, type, daoConfigMap);
    }

    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops the tables before recreating them and ignores oldVersion and newVersion, so
            // every upgrade empties both tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
