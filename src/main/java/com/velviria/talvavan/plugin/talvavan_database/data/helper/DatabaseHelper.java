package com.velviria.talvavan.plugin.talvavan_database.data.helper;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.dao.ContactOrderDaoMaster;
import com.velviria.talvavan.plugin.talvavan_database.dao.ContactOrderDaoSession;
import com.velviria.talvavan.plugin.talvavan_database.dao.MigrationOpenHelper;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the contact and order database once per process and hands out its one session. The file
 * is opened through MigrationOpenHelper, so a schema upgrade keeps the stored rows.
 */
public class DatabaseHelper {
    public static final String DATABASE_NAME = "talvavan_contact_order.db";

    private static volatile DatabaseHelper instance;

    private final ContactOrderDaoSession session;

    private DatabaseHelper(Context context) {
        MigrationOpenHelper helper = new MigrationOpenHelper(context, DATABASE_NAME, null);
        Database db = helper.getWritableDb();
        session = new ContactOrderDaoMaster(db).newSession();
    }

    /**
     * The application context of the first caller is kept.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new DatabaseHelper(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public ContactOrderDaoSession getSession() {
        return session;
    }
}
