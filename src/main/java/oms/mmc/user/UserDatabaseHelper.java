/*
 * Defines the SQLite schema for stored persons and records and creates or migrates it through the
 * SQLiteOpenHelper callbacks. The column-name constants are shared with UserProvider, which builds
 * its queries and ContentValues from them, while the CREATE statements spell the column names as
 * literals, so a rename has to be made in both places.
 */
package oms.mmc.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open;
	 * onUpgrade has branches only for old versions below 3 and equal to 3.
	 */
	public static final int DB_VERSION = 4;
	public static final String ID = "_id";
	//personTable
	public static final String PERSON_TABLE = "person";
	public static final String PERSON_DBVERSION = "version";
	public static final String PERSON_DATE = "date";			//年代
	public static final String PERSON_NAME = "name";			//名称
	public static final String PERSON_GENDER = "gender";	//性別
	public static final String PERSON_TYPE = "type"; //用戶類型
	public static final String PERSON_APPID = "appid";
	public static final String PERSON_CREATE_TIME = "person_ct";
	public static final String PERSON_UPDATE_TIME = "person_ut";

	public static final String PERSON_ID = "person_id";
	public static final String PERSON_DATA = "data";
	public static final String PERSON_DATA_FINGERPRINT = "data_fp";

	//recordTable
	public static final String RECORD_TABLE = "record";
	public static final String RECORD_ID = "record_id";
	/**
	 * Dropped during upgrades, but onCreate builds only the person and record tables.
	 */
	public static final String RECORD_LIST_TABLE = ""
			+ "record_list";
	public static final String RECORD_DATA = "data";
	public static final String RECORD_CREATE_TIME = "record_ct";
	public static final String RECORD_UPDATE_TIME = "record_ut";
	public static final String RECORD_DATA_FINGERPRINT = "data_fp";

	public UserDatabaseHelper(Context context) {
		// SQLiteOpenHelper opens or creates this file lazily, on the first getReadableDatabase or
		// getWritableDatabase call, and only then runs onCreate or onUpgrade.
		super(context, "oms_mmc_namemap.dat", null, DB_VERSION);
	}

	protected void createPersonTable(SQLiteDatabase db) {
		String sql = getPersonSql(PERSON_TABLE);
		db.execSQL(sql);
	}

	/**
	 * 重置建立table表格
	 */
	private void resetRecordTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + RECORD_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + RECORD_LIST_TABLE);
		createRecordTable(db);
	}

	/**
	 * Takes the table name so the same person schema can be built under another name. The UNIQUE
	 * constraints on person_id and data_fp mean two persons with byte-identical serialized data
	 * cannot both be stored, even under different ids.
	 */
	public static String getPersonSql(String tablename) {
		String sql = "CREATE TABLE IF NOT EXISTS " + tablename
				+ " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "person_id VARCHAR(50) NOT NULL,"
				+ "name VARCHAR(50),"
				+ "gender INTEGER DEFAULT 1,"
				+ "date BIGINT,"
				+ "type INTEGER DEFAULT 0,"
				+ "data BLOB NOT NULL,"
				+ "data_fp TEXT NOT NULL,"
				+ "version INTEGER,"
				+ "appid TEXT,"
				+ "person_ct BIGINT,"
				+ "person_ut BIGINT,"
				+ "CONSTRAINT \"UNIQUES_PERSON_ID\" UNIQUE (\"person_id\"),"
				+ "CONSTRAINT \"UNIQUES_PERSON_FINGERPRINT\" UNIQUE (\"data_fp\")"
				+ ");";
		return sql;
	}

	protected void createRecordTable(SQLiteDatabase db) {
		String sql = getRecordSql(RECORD_TABLE);
		
		db.execSQL(sql);
	}

	/**
	 * record_id may be NULL; SQLite allows several NULLs under a UNIQUE constraint, so only
	 * non-null ids must differ.
	 */
	public static String getRecordSql(String tablename) {
		String sql = "CREATE TABLE IF NOT EXISTS " + tablename
				+ " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "record_id VARCHAR(50)," +
				"record_ct BIGINT," + // 创建时间
				"record_ut BIGINT," + // 更新时间
				"data BLOB NOT NULL," + "data_fp TEXT NOT NULL,"
				+ "CONSTRAINT \"UNIQUES_RECORD_ID\" UNIQUE (\"record_id\")"
				+ ");";
		return sql;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createPersonTable(db);
		createRecordTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Example: upgrading from 2 drops all three tables and recreates person and record, losing
		// every row; from 3 only the record tables are rebuilt, so persons survive but records are
		// lost.
		if (oldVersion < 3) {
			db.execSQL("DROP TABLE IF EXISTS " + PERSON_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + RECORD_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + RECORD_LIST_TABLE);
			onCreate(db);
		} else if (oldVersion == 3) {
			// 版本3只重建记录表
			resetRecordTables(db);
		}
	}
}
