/*
 * An open helper that upgrades by having the migration library carry existing contact and order
 * rows into the current table layout, instead of dropping them as DevOpenHelper does.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class MigrationOpenHelper extends ContactOrderDaoMaster.DevOpenHelper {
    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    //重点 重写onUpgrade()方法，参数传入你要添加的新的表
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, ContactEntityDao.class, OrderEntityDao.class);
    }
}
