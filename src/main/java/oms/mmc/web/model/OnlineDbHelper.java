/*
 * Creates the new_online table and, on upgrade from version 1, migrates legacy data into it. The
 * column name constants are public so other code can build queries. getCesuanSql can create the
 * same schema under another table name.
 */
package oms.mmc.web.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the com_velviria_online.dat database and its single new_online table.
 */
public class OnlineDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "new_online";//表名
    public static final String ID = "_id";     // 主键id
    public static final String USERTYPE = "userType"; //用户类型
    public static final String NAME = "name"; // 用户姓名
    public static final String FAMILYNAME = "familyName";//家庭成员姓名
    public static final String BIRTHDAY = "birthday";//生日
    public static final String GENDER = "gender"; //性别
    public static final String EMAIL = "email";   //电子邮件
    public static final String ORDERID = "orderId";//测算订单ID
    public static final String CESUANNAME = "cesuanName";//测算名
    public static final String MALENAME = "maleName"; //合婚男方户名
    public static final String MALEBIRTHDAY = "maleBirthday"; //合婚男方生日
    public static final String FEMALENAME = "femaleName"; //合婚女方户名
    public static final String FEMALEBIRTHDAY = "femaleBirthday";//合婚女方生日
    public static final String ISUNHOUR = "isUnHour"; //是否未知时辰
    public static final String MALEISUNHOUR = "maleIsUnHour"; //合婚男未知时辰
    public static final String FEMALEISUNHOUR = "femaleIsUnHour"; //合婚女未知时辰
    public static final String CESUANTYPE = "cesuanType";//测算类型
    private static final String DATABASE_NAME = "com_velviria_online.dat";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old number; only old versions 0
     * and 1 have steps.
     */
    private static final int DATABASE_VERSION = 2;



    public OnlineDbHelper(Context ctx) {
        super(ctx,DATABASE_NAME,null,DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install runs the version-0 path, which only creates the table.
        onUpgrade(db, 0, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are chosen by starting version, with no fall-through. Version 0 creates the table.
        // Version 1 creates it and then migrates; e.g. going from 1 to 2 fills new_online from the
        // legacy tables and drops them. Any other old version does nothing.
        switch (oldVersion) {
            case 0:
                createTable(db);
                break;
            case 1:
                createTable(db);
                migrateLegacyData(db);
                break;
            default:
                break;
        }
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(getCesuanSql(TABLE_NAME));
    }

    private void migrateLegacyData(SQLiteDatabase db) {
        DatabaseMigrator.upgrade(db);
    }

    public static String getCesuanSql(String tableName) {
        // IF NOT EXISTS leaves an existing table untouched. Integer columns default to 0 and text
        // columns to null.
        return "CREATE TABLE IF NOT EXISTS "+tableName+" ("
                +ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                +USERTYPE+" INTEGER DEFAULT 0,"
                +NAME+" TEXT,"
                +FAMILYNAME+" TEXT,"
                +BIRTHDAY+" INTEGER DEFAULT 0,"
                +GENDER+" INTEGER DEFAULT 0,"
                +EMAIL+" TEXT,"
                +ORDERID+" TEXT,"
                +CESUANNAME+" TEXT,"
                +MALENAME+" TEXT,"
                +MALEBIRTHDAY+" INTEGER DEFAULT 0,"
                +FEMALENAME+" TEXT,"
                +FEMALEBIRTHDAY+" INTEGER DEFAULT 0,"
                +ISUNHOUR+" INTEGER DEFAULT 0,"
                +MALEISUNHOUR+" INTEGER DEFAULT 0,"
                +FEMALEISUNHOUR+" INTEGER DEFAULT 0,"
                +CESUANTYPE+" TEXT"
                + ");";
    }
}
