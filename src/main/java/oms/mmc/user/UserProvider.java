/*
 * Wraps UserDatabaseHelper in a process-wide singleton shaped like a ContentProvider: static
 * helpers build content URIs, and the instance methods insert, query, update and delete route each
 * URI through a UriMatcher to the person or record table. Each person is stored as a
 * Java-serialized PersonMap blob with a checksum fingerprint plus a few plain columns for
 * filtering; on read the checksum is recomputed and rows that don't match are dropped. After its
 * blob is loaded, a record lists person IDs that are resolved through getPersonByID, so persons
 * must be saved before the records that refer to them. close releases the helper, and the next
 * getInstance builds a new one.
 */
package oms.mmc.user;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import oms.mmc.checksum.CheckSumUtils;
import oms.mmc.util.Logger;
import oms.mmc.util.DeviceUtils;

public class UserProvider {

	private UserDatabaseHelper dbHelper;
	public final static String AUTHORITIE = "oms.mmc.database.user.provider";
	/**
	 * Maps paths under AUTHORITIE to the int codes declared below, which insert, query, update and
	 * delete switch on.
	 */
	private static final UriMatcher uriMatcher;
	// 所有
	private static final int PERSONS = 0;
	// 单个
	private static final int PERSONS_ID = 1;
	// 男
	private static final int PERSON_MALE = 2;
	// 女
	private static final int PERSON_FEMALE = 3;
	// 所有记录
	private static final int RECORDS = 4;
	
	private static final int RECORD_ID = 5;

	public static final Uri PERSON_URI = Uri.parse("content://"
			+ AUTHORITIE + "/person");
	public static final Uri RECORD_URI = Uri.parse("content://"
			+ AUTHORITIE + "/record");

	/**
	 * Person queries set this map, so a null projection returns exactly the mapped columns
	 * (without _id), and requested column names are translated through it.
	 */
	private static final HashMap<String, String> personProjectionMap;
	private static final HashMap<String, String> recordProjectionMap;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITIE, "person", PERSONS);
		uriMatcher.addURI(AUTHORITIE, "person/*", PERSONS_ID);
		uriMatcher.addURI(AUTHORITIE, "person/male", PERSON_MALE);
		uriMatcher.addURI(AUTHORITIE, "person/female", PERSON_FEMALE);
		uriMatcher.addURI(AUTHORITIE, "record", RECORDS);
		uriMatcher.addURI(AUTHORITIE, "record/*", RECORD_ID);

		personProjectionMap = new HashMap<String, String>();
		personProjectionMap.put(UserDatabaseHelper.PERSON_ID,
				UserDatabaseHelper.PERSON_ID);
		personProjectionMap.put(UserDatabaseHelper.PERSON_DATA,
				UserDatabaseHelper.PERSON_DATA);
		personProjectionMap.put(UserDatabaseHelper.PERSON_DATE,
				UserDatabaseHelper.PERSON_DATE);
		personProjectionMap.put(UserDatabaseHelper.PERSON_DATA_FINGERPRINT,
				UserDatabaseHelper.PERSON_DATA_FINGERPRINT);
		personProjectionMap.put(UserDatabaseHelper.PERSON_DBVERSION,
				UserDatabaseHelper.PERSON_DBVERSION);
		personProjectionMap.put(UserDatabaseHelper.PERSON_NAME,
				UserDatabaseHelper.PERSON_NAME);
		personProjectionMap.put(UserDatabaseHelper.PERSON_TYPE,
				UserDatabaseHelper.PERSON_TYPE);
		personProjectionMap.put(UserDatabaseHelper.PERSON_GENDER,
				UserDatabaseHelper.PERSON_GENDER);
		personProjectionMap.put(UserDatabaseHelper.PERSON_APPID,
				UserDatabaseHelper.PERSON_APPID);
		personProjectionMap.put(UserDatabaseHelper.PERSON_UPDATE_TIME,
				UserDatabaseHelper.PERSON_UPDATE_TIME);
		personProjectionMap.put(UserDatabaseHelper.PERSON_CREATE_TIME,
				UserDatabaseHelper.PERSON_CREATE_TIME);

		recordProjectionMap = new HashMap<String, String>();
		recordProjectionMap.put(UserDatabaseHelper.RECORD_ID,
				UserDatabaseHelper.RECORD_ID);
		recordProjectionMap.put(UserDatabaseHelper.RECORD_UPDATE_TIME,
				UserDatabaseHelper.RECORD_UPDATE_TIME);
		recordProjectionMap.put(UserDatabaseHelper.RECORD_CREATE_TIME,
				UserDatabaseHelper.RECORD_CREATE_TIME);
		recordProjectionMap.putAll(personProjectionMap);

	}

	/**
	 * Shared instance guarded by the UserProvider class lock in getInstance and close; it keeps
	 * the helper built from the Context passed when it was created.
	 */
	private static UserProvider instance = null;

	private UserProvider(Context context) {
		dbHelper = new UserDatabaseHelper(context);
	}

	/**
	 * 添加个人资料
	 * 
	 * @param context
	 * @param personmap
	 * @return 添加失败时返回以-1结尾的Uri
	 */
	public static Uri addPerson(Context context, PersonMap personmap) {
		// The returned URI is the person URI with the new row id appended, or ends in -1 when
		// serialization or insertion fails.
		Uri url = insertPersonAt(context, PERSON_URI, personmap);
		return url;
	}

	/**
	 * 添加个人资料
	 * 
	 * @param context
	 * @param name
	 *            ，姓名
	 * @param gender
	 *            ，性别
	 * @param date
	 *            ， 日期
	 * @param type
	 *            类型
	 * @param appid
	 *            ，appid
	 * @return 添加失败时返回以-1结尾的Uri
	 */
	public static Uri addPerson(Context context, String name, int gender,
			long date, int type, String appid) {
		// Builds the PersonMap from the separate fields and stores it the same way as the map
		// overload.
		PersonMap map = PersonMap.newInstance(name, gender, date, type, appid);
		return addPerson(context, map);
	}

	/**
	 * Saves the record's persons and then the record row in one transaction on the shared writable
	 * database. Each person insert uses insertOrThrow inside its own try, so a person whose
	 * person_id or data_fp already exists raises a constraint error that is caught; the existing
	 * row stays unchanged and the record is still written.
	 */
	public static void addRecord(Context context, RecordMap record) {
		SQLiteDatabase db = null;
		Collection<PersonMap> persons = record.getPersons();
		UserProvider provider = UserProvider.getInstance(context);
		db = provider.getWritableDatabase();
		db.beginTransaction();
		// 先保存所有person
		for (PersonMap p : persons) {
			try {
				db.insertOrThrow(UserDatabaseHelper.PERSON_TABLE, null,
						getPersonMapContentValues(p));
			} catch (Exception e) {
			}
		}

		// insert returns -1 rather than throwing on failure, so a failed record insert does not
		// stop the commit below.
		db.insert(UserDatabaseHelper.RECORD_TABLE, null,
				getRecordContentValues(record));
		try {
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
		}
		// Commits only if setTransactionSuccessful ran; otherwise endTransaction rolls back the
		// person inserts as well.
		db.endTransaction();
	}

	public static void addRecord(Context context, String name,
			List<PersonMap> persons) {
		// Creation and update times start equal, both the current time in milliseconds.
		long current = System.currentTimeMillis();
		RecordMap record = new RecordMap(name, persons, current, current);
		addRecord(context, record);
	}

	private static Uri insertPersonAt(Context context, Uri uri,
			PersonMap personmap) {
		ContentValues values = getPersonMapContentValues(personmap);
		// Null values means serialization or the checksum failed; the -1 suffix matches what
		// insert yields when SQLite returns row id -1.
		if (values == null) {
			Logger.e("values == null,add person is wrong!!!");
			return Uri.withAppendedPath(uri, "-1");
		}
		UserProvider provider = UserProvider.getInstance(context);
		return provider.insert(uri, values);
	}

	/**
	 * 更新个人资料
	 * 
	 * @param context
	 *            ，上下文
	 * @param personMap
	 * @return 返回-1 更新失败，否则成功
	 */
	public static int updatePerson(Context context, PersonMap personMap) {
		return updatePersonAt(context, personMap, PERSON_URI);
	}

	private static int updatePersonAt(Context context, PersonMap personMap,
			Uri uri) {
		// Set before serializing, so the new update time is both inside the blob and in the
		// person_ut column.
		personMap.setUpdateTime(System.currentTimeMillis());
		ContentValues values = getPersonMapContentValues(personMap);
		if (values == null) {
            return -1;
        }
		
		UserProvider provider = UserProvider.getInstance(context);
		 // Rows are matched by person_id, so the result is the number of updated rows: 1 if the
		 // person exists and 0 if not; -1 comes only from the null-values branch above.
		 String whereClause = UserDatabaseHelper.PERSON_ID + "=?";
		 String[] whereArgs = new String[] {personMap.getID()};
		 
		 return provider.update(uri, values,whereClause, whereArgs);
	}


	/**
	 * Closes and nulls the helper but keeps the instance; getInstance sees the null helper and
	 * builds a fresh provider, so the static methods keep working after close.
	 */
	public static void close() {
		synchronized (UserProvider.class) {
			if (instance != null && instance.dbHelper != null) {
				instance.dbHelper.close();
				instance.dbHelper = null;
			}
		}
	}

	public static PersonMap cursorToPersonMap(Cursor cursor) {
		byte[] data = cursor.getBlob(cursor
				.getColumnIndex(UserDatabaseHelper.PERSON_DATA));

		String db = cursor.getString(cursor
				.getColumnIndex(UserDatabaseHelper.PERSON_DATA_FINGERPRINT));
		// Here db holds the stored fingerprint and dbcrc the freshly computed checksum; a
		// mismatch, or either value being empty, yields null instead of a PersonMap.
		String dbcrc = getDatasCrc32(data);

		// 存储的指纹与数据的校验值须一致
		if (DeviceUtils.isEmpty(db) 
				|| (DeviceUtils.isEmpty(dbcrc))
				|| (!db.equals(dbcrc))) {
			Logger.e("数据检验失败:db data:" + dbcrc + "  data:" + db);
			return null;
		}
		PersonMap map = datasToPersonMap(data);
		return map;
	}

	/**
	 * Turns the current record row into a RecordMap with its persons attached, or null when the
	 * checksum fails, the row's record_id differs from the id the RecordMap reports after setData,
	 * or any listed person cannot be loaded. Example: a record listing IDs a and b where b was
	 * removed returns null, not a record holding only a.
	 */
	public static RecordMap cursorToRecord(Context context, Cursor cursor) {
		String rid = cursor.getString(cursor
				.getColumnIndex(UserDatabaseHelper.RECORD_ID));

		String dbcrc = cursor.getString(cursor
				.getColumnIndex(UserDatabaseHelper.RECORD_DATA_FINGERPRINT));
		byte[] data = cursor.getBlob(cursor
				.getColumnIndex(UserDatabaseHelper.RECORD_DATA));
		// Here db is the computed checksum and dbcrc the stored fingerprint, the reverse of the
		// naming in cursorToPersonMap.
		String db = getDatasCrc32(data);

		if (DeviceUtils.isEmpty(db) || DeviceUtils.isEmpty(dbcrc)
				|| (!db.equals(dbcrc))) {
			Logger.e("数据检验失败:db data:" + dbcrc + "  data:" + db);
			return null;
		}

		RecordMap record = new RecordMap();

		record.setData(data);

		if (!rid.equals(record.getRecordId())) {
			Logger.e("数据ID不一置! db:" + rid + "  data:" + record.getRecordId());
			return null;
		}

		List<String> ids = record.getPersonIDs();
		List<PersonMap> persons = new ArrayList<PersonMap>();
		// Each getPersonByID runs its own query on the shared provider while the outer cursor is
		// still open.
		for (String id : ids) {
			PersonMap person = getPersonByID(context, id);
			if (person != null) {
				persons.add(person);
			} else {
				return null;
			}
		}

		record.addPersons(persons);
		return record;
	}

	/**
	 * Deserializes with Java object streams; any stream or class error, a null object, or an
	 * object of another type gives null.
	 */
	public static PersonMap datasToPersonMap(byte[] l) {
		ByteArrayInputStream bis = new ByteArrayInputStream(l);
		ObjectInputStream ois;
		Object obj;
		try {
			ois = new ObjectInputStream(bis);
			obj = ois.readObject();
			if (obj == null) {
				return null;
			} else if (!(obj instanceof PersonMap)) {
				return null;
			}
			PersonMap map = (PersonMap) obj;
			return map;
		} catch (StreamCorruptedException e) {
			Logger.e(e.getMessage(), e);
		} catch (IOException e) {
			Logger.e(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			Logger.e(e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Null signals a checksum failure; getPersonMapContentValues relies on it to reject a person.
	 */
	public static String getDatasCrc32(byte[] bm) {
		try {
			return CheckSumUtils.getCheckSumData(bm);
		} catch (IOException e) {
			Logger.e(e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Recreates the instance when none exists yet or close has nulled its helper.
	 */
	public static UserProvider getInstance(Context context) {
		synchronized (UserProvider.class) {
			if (instance == null || instance.dbHelper == null) {
				instance = new UserProvider(context);
			}
			return instance;
		}
	}

	public static PersonMap getPersonByID(Context context, String id) {
		UserProvider provider = UserProvider.getInstance(context);
		Cursor cursor = provider
				.query(Uri.withAppendedPath(PERSON_URI, id), null, null, null, null);
		// An empty result, such as an unknown id, gives null; so does a row whose checksum fails.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		PersonMap map = cursorToPersonMap(cursor);
		cursor.close();
		return map;
	}

	/**
	 * format data to ContentValues,
	 * 
	 * @param map
	 * @return
	 */
	public static ContentValues getPersonMapContentValues(PersonMap map) {
		// Serializes first so the fingerprint is computed over the exact bytes stored in the data
		// column; a null checksum makes the whole result null.
		byte[] data = personMapToDatas(map);
		String datacrc32 = getDatasCrc32(data);
		if (datacrc32 == null) {
            return null;
        }
		ContentValues values = new ContentValues();
		// These plain columns repeat fields already inside the blob so queries can filter on them;
		// reads rebuild the PersonMap from the blob alone.
		values.put(UserDatabaseHelper.PERSON_ID, map.getID());
		values.put(UserDatabaseHelper.PERSON_NAME, map.getName());
		values.put(UserDatabaseHelper.PERSON_GENDER, map.getGender());
		values.put(UserDatabaseHelper.PERSON_DATE, map.getDateTime());
		values.put(UserDatabaseHelper.PERSON_TYPE, map.getType());
		values.put(UserDatabaseHelper.PERSON_DBVERSION, map.getVersion());
		values.put(UserDatabaseHelper.PERSON_APPID, map.getAppId());

		values.put(UserDatabaseHelper.PERSON_CREATE_TIME, map.getCreateTime());
		values.put(UserDatabaseHelper.PERSON_UPDATE_TIME, map.getUpdateTime());

		values.put(UserDatabaseHelper.PERSON_DATA, data);
		values.put(UserDatabaseHelper.PERSON_DATA_FINGERPRINT,
				datacrc32);
		return values;
	}

	// /查询所有的用户
	public static List<PersonMap> getPersons(Context context) {
		return queryPersons(context, PERSON_URI, null, null);
	}

	// /通过日期查询所有的用户
	public static List<PersonMap> getPersonsByDate(Context context, long date) {
		// Exact equality on the stored value, so only persons saved with that same long match.
		return queryPersons(context, PERSON_URI,
				UserDatabaseHelper.PERSON_DATE + "=?",
				new String[] { String.valueOf(date) });
	}

	/**
	 * Gender codes follow query: 1 for male and 0 for female, and the column defaults to 1.
	 */
	public static List<PersonMap> getPersonsByGender(Context context,
			int gender) {
		return queryPersons(context, PERSON_URI, UserDatabaseHelper.PERSON_GENDER
				+ "=?", new String[] { String.valueOf(gender) });
	}

	// /通过名字查询所有的用户
	public static List<PersonMap> getPersonsByName(Context context, String name) {
		return queryPersons(context, PERSON_URI, UserDatabaseHelper.PERSON_NAME
				+ "=?", new String[] { name });
	}

	/*
	 * Query persons
	 */
	private static List<PersonMap> queryPersons(Context context, Uri uri,
			String selection, String[] selectionArgs) {

		UserProvider provider = UserProvider.getInstance(context);

		Cursor cursor = provider.query(uri, null, selection, selectionArgs,
				null);
		// Never returns null: an empty cursor gives an empty list, and rows failing the checksum
		// are skipped, so the list can be shorter than the row count.
		List<PersonMap> maplist = new ArrayList<PersonMap>();

		if (!cursor.moveToFirst()) {
			cursor.close();
			return maplist;
		}

		while (!cursor.isAfterLast()) {
			PersonMap map = cursorToPersonMap(cursor);
			if (map != null) {
				maplist.add(map);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return maplist;
	}

	public static RecordMap getRecordById(Context context, String recordID) {
		Uri record = Uri.withAppendedPath(RECORD_URI, recordID);

		UserProvider provider = UserProvider.getInstance(context);

		Cursor cursor = provider.query(record, null, null, null, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		RecordMap map = cursorToRecord(context, cursor);
		cursor.close();
		return map;
	}

	public static ContentValues getRecordContentValues(RecordMap record) {
		ContentValues values = new ContentValues();
		// The fingerprint is computed over the same bytes put into the data column, which
		// cursorToRecord recomputes on read.
		values.put(UserDatabaseHelper.RECORD_ID, record.getRecordId());

		long cr = record.getCreateTime();
		long up = record.getUpdateTime();
		values.put(UserDatabaseHelper.RECORD_CREATE_TIME, cr);
		values.put(UserDatabaseHelper.RECORD_UPDATE_TIME, up);

		byte[] data = record.getData();
		String db = getDatasCrc32(data);
		values.put(UserDatabaseHelper.RECORD_DATA, data);
		values.put(UserDatabaseHelper.RECORD_DATA_FINGERPRINT, db);
		return values;
	}

	/**
	 * Records come back in record_ct order; rows that fail any check in cursorToRecord are left
	 * out of the list.
	 */
	public static List<RecordMap> getRecords(Context context) {
		UserProvider provider = UserProvider.getInstance(context);
		List<RecordMap> maplist = new ArrayList<RecordMap>();
		Cursor cursor = provider.query(RECORD_URI, null, null, null, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return maplist;
		}
		while (!cursor.isAfterLast()) {
			RecordMap map = cursorToRecord(context, cursor);
			if (map != null) {
				maplist.add(map);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return maplist;
	}

	/**
	 * If the map cannot be written, ObjectOutputStream throws an IOException, which is logged and
	 * gives null.
	 */
	public static byte[] personMapToDatas(PersonMap map) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ObjectOutputStream objectOutput = new ObjectOutputStream(out);
			objectOutput.writeObject(map);
			objectOutput.flush();
			objectOutput.close();
			return out.toByteArray();
		} catch (IOException e) {
			Logger.e(e.getMessage(), e);
		}	
		return null;
	}

	/**
	 * 删除人物资料
	 * 
	 * @param context
	 * @param map
	 */
	public static int removePerson(Context context, PersonMap map) {
		UserProvider instance = UserProvider.getInstance(context);

		// Deletion goes through the person/<id> URI, which delete turns into a person_id match.
		Uri uri = Uri.withAppendedPath(PERSON_URI, map.getID());
		return instance.delete(uri, null, null);
	}

	public static int removePerson(Context context, String personID) {
		UserProvider instance = UserProvider.getInstance(context);

		Uri uri = Uri.withAppendedPath(PERSON_URI, personID);
		return instance.delete(uri, null, null);
	}

	public static void removeRecord(Context context, RecordMap record) {
		removeRecord(context, record.getRecordId());
	}

	public static void removeRecord(Context context, String recordID) {
		UserProvider instance = UserProvider.getInstance(context);
		// Uses the bare record URI with an explicit record_id condition rather than the
		// record/<id> form.
		instance.delete(RECORD_URI, UserDatabaseHelper.RECORD_ID + "=?", new String[] { recordID });
	}

	/**
	 * Rewrites the record's persons with REPLACE and then updates the record row by record_id, all
	 * in one transaction. REPLACE deletes any row conflicting on person_id or data_fp and inserts
	 * a new one, so a replaced person gets a new _id. If no record with this record_id exists, the
	 * update touches no row and nothing is inserted.
	 */
	public static void updateRecord(Context context, RecordMap record) {
		SQLiteDatabase db = null;
		Collection<PersonMap> persons = record.getPersons();
		UserProvider provider = UserProvider.getInstance(context);
		db = provider.getWritableDatabase();
		db.beginTransaction();
		// 先保存所有person
		for (PersonMap p : persons) {
			try {
				db.replaceOrThrow(UserDatabaseHelper.PERSON_TABLE, null,
						getPersonMapContentValues(p));
			} catch (Exception e) {
				Logger.e(e.getMessage(), e);
			}
		}

		db.update(UserDatabaseHelper.RECORD_TABLE,
				getRecordContentValues(record), UserDatabaseHelper.RECORD_ID
						+ "=?", new String[] { record.getRecordId() });
		try {
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
		}
		db.endTransaction();
	}

	/**
	 * With no selection, a person/<id> or record/<id> URI becomes an id match; a caller-supplied
	 * selection takes precedence and the path id is then ignored.
	 */
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String tableName = null;
		switch (uriMatcher.match(uri)) {
		case PERSONS:
		case PERSON_MALE:
		case PERSON_FEMALE:
		case PERSONS_ID:
			tableName = UserDatabaseHelper.PERSON_TABLE;
			List<String> segments = uri.getPathSegments();
			// The bare person URI has one segment, so personID is null and the selection passes
			// through unchanged; a null selection there deletes every person.
			String personID = segments.size() > 1 ? segments.get(1) : null;
			if (selection == null && personID != null) {
				selection = UserDatabaseHelper.PERSON_ID + "=?";
				selectionArgs = new String[] { personID };
			}
			break;
		case RECORDS:
			tableName = UserDatabaseHelper.RECORD_TABLE;
			break;
		case RECORD_ID:
			tableName = UserDatabaseHelper.RECORD_TABLE;
			List<String> rsegments = uri.getPathSegments();
			String recordID = rsegments.get(1);
			if (selection == null && recordID != null) {
				selection = UserDatabaseHelper.RECORD_ID + "=?";
				selectionArgs = new String[] { recordID };
			}
		}
		return dbHelper.getWritableDatabase().delete(tableName, selection,
				selectionArgs);
	}

	public String getType(Uri uri) {
		return null;
	}

	public SQLiteDatabase getReadableDatabase() {
		return dbHelper.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		return dbHelper.getWritableDatabase();
	}

	/**
	 * The URI only picks the table; any id segment is ignored and the new row id is appended to
	 * the URI as given. SQLiteDatabase.insert returns -1 on failure, giving a URI ending in -1.
	 */
	public Uri insert(Uri uri, ContentValues values) {
		
		String tableName = null;
		switch (uriMatcher.match(uri)) {
		case PERSONS:
		case PERSON_MALE:
		case PERSON_FEMALE:
		case PERSONS_ID:
			tableName = UserDatabaseHelper.PERSON_TABLE;
			break;
		case RECORDS:
		case RECORD_ID:
			tableName = UserDatabaseHelper.RECORD_TABLE;
			break;
		}
		long rowId = dbHelper.getWritableDatabase().insert(tableName,
				null, values);
		return Uri.withAppendedPath(uri, "" + rowId);
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String orderBy = null;

		// Person routes set the projection map and record routes don't, so a null projection on
		// records returns every column, including _id.
		switch (uriMatcher.match(uri)) {
		case PERSONS:
			qb.setProjectionMap(personProjectionMap);
			qb.setTables(UserDatabaseHelper.PERSON_TABLE);
			orderBy = UserDatabaseHelper.PERSON_CREATE_TIME;
			break;

		case PERSONS_ID:
			qb.setProjectionMap(personProjectionMap);
			qb.setTables(UserDatabaseHelper.PERSON_TABLE);
			// appendWhereEscapeString quotes the id as an SQL string literal, and
			// SQLiteQueryBuilder combines this with any caller selection using AND.
			qb.appendWhere(UserDatabaseHelper.PERSON_ID + "=");
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			break;

		case PERSON_MALE:
			qb.setProjectionMap(personProjectionMap);
			qb.setTables(UserDatabaseHelper.PERSON_TABLE);
			// Gender 1 is treated as male here and 0 as female below.
			qb.appendWhere(UserDatabaseHelper.PERSON_GENDER + "=1");
			orderBy = UserDatabaseHelper.PERSON_CREATE_TIME;
			break;
		case PERSON_FEMALE:
			qb.setProjectionMap(personProjectionMap);
			qb.setTables(UserDatabaseHelper.PERSON_TABLE);
			qb.appendWhere(UserDatabaseHelper.PERSON_GENDER + "=0");
			orderBy = UserDatabaseHelper.PERSON_CREATE_TIME;
			break;
		case RECORDS:
			qb.setTables(UserDatabaseHelper.RECORD_TABLE);
			orderBy = UserDatabaseHelper.RECORD_CREATE_TIME;
			break;
		case RECORD_ID:
			qb.setTables(UserDatabaseHelper.RECORD_TABLE);
			qb.appendWhere(UserDatabaseHelper.RECORD_ID + "=");
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			orderBy = UserDatabaseHelper.RECORD_CREATE_TIME;
			break;
		}
		// A caller sortOrder replaces the default create-time order; person/<id> has no default
		// order.
		if (sortOrder != null) {
            orderBy = sortOrder;
        }
		Cursor c = qb.query(dbHelper.getReadableDatabase(), projection,
				selection, selectionArgs, null, null, orderBy);
		return c;
	}

	/**
	 * As in delete, an id in the path becomes a match on the id column when no selection is given;
	 * person and record URIs without an id update every row matching the selection, or every row
	 * if it is null.
	 */
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String tableName = null;
		switch (uriMatcher.match(uri)) {
		case PERSONS:
			tableName = UserDatabaseHelper.PERSON_TABLE;
			break;
		case PERSON_MALE:
		case PERSON_FEMALE:
		case PERSONS_ID:
			tableName = UserDatabaseHelper.PERSON_TABLE;
			List<String> segments = uri.getPathSegments();
			String personID = segments.get(1);
			if (selection == null && personID != null) {
				selection = UserDatabaseHelper.PERSON_ID + "=?";
				selectionArgs = new String[] { personID };
			}
			break;
		case RECORDS:
			tableName = UserDatabaseHelper.RECORD_TABLE;
			break;
		case RECORD_ID:
			tableName = UserDatabaseHelper.RECORD_TABLE;

			List<String> rsegments = uri.getPathSegments();
			String recordID = rsegments.get(1);
			if (selection == null && recordID != null) {
				selection = UserDatabaseHelper.RECORD_ID + "=?";
				selectionArgs = new String[] { recordID };
			}
			break;
		}
		return dbHelper.getWritableDatabase().update(tableName, values,
				selection, selectionArgs);
	}
}
