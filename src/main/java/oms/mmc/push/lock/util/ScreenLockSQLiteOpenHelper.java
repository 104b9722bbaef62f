/*
 * A greenDAO open helper whose upgrade step throws away the schema. After the parent's onUpgrade
 * it returns if the versions match; otherwise it drops every table, ignoring missing ones, and
 * recreates them with onCreate, so stored rows are lost on any version change.
 */
package oms.mmc.push.lock.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oms.mmc.push.lock.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * <p>Title: ScreenLockSQLiteOpenHelper</p>
 * <p>Description: 数据库升级 </p>
 */
public class ScreenLockSQLiteOpenHelper extends DaoMaster.OpenHelper {

	private static final String TAG = ScreenLockSQLiteOpenHelper.class.getSimpleName();

	public ScreenLockSQLiteOpenHelper(Context context, String name) {
		super(context, name);
	}

	public ScreenLockSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	/**
	 * <p>Description: 数据库版本变动时删除所有表并重新创建 </p>
	 *
	 * @param db 数据库
	 * @param oldVersion 旧数据库版本
	 * @param newVersion 新数据库版本
	 */
	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {

		super.onUpgrade(db, oldVersion, newVersion);

		if (oldVersion == newVersion) {
			return;
		}

		String upgradeMsg = "数据库从" + oldVersion + "升级到 ::: " + newVersion + "版本";
		
		// The true argument makes each drop use IF EXISTS, so absent tables do not fail the
		// upgrade before onCreate rebuilds them.
		DaoMaster.dropAllTables(db, true);
		onCreate(db);
	}
}
