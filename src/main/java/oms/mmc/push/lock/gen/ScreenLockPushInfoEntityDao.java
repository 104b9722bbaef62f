/*
 * Maps ScreenLockPushInfoEntity to the MMC_SCREEN_LOCK_PUSH_INFO SQLite table for greenDAO, keyed
 * by a Long on the autoincrement _id column. The Properties class gives each field an ordinal and
 * a column name. createTable and dropTable build the DDL. The bind and read methods move values
 * between entity, statement and cursor using those same ordinals: bind position is the ordinal
 * plus one, and cursor column is offset plus ordinal. When the Database object is also an Android
 * SQLiteDatabase, the DDL runs through NBSSQLiteInstrumentation.execSQL; otherwise the Database
 * runs it directly.
 */
package oms.mmc.push.lock.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import oms.mmc.push.lock.entity.ScreenLockPushInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

@NBSInstrumented
public class ScreenLockPushInfoEntityDao extends AbstractDao<ScreenLockPushInfoEntity, Long> {

    /**
     * The createTable and dropTable SQL repeat this name as a literal instead of using the
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "MMC_SCREEN_LOCK_PUSH_INFO";

    /**
     * Properties of entity ScreenLockPushInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key, and it maps to _id. Each ordinal
         * is the cursor offset used in readEntity and is one less than its bind position. For
         * example, ImportType at 15 binds at position 16.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property PushInfoId = new Property(1, String.class, "pushInfoId", false, "PUSH_INFO_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Action = new Property(4, String.class, "action", false, "ACTION");
        public final static Property ActionContent = new Property(5, String.class, "actionContent", false, "ACTION_CONTENT");
        public final static Property ImageUrl = new Property(6, String.class, "imageUrl", false, "IMAGE_URL");
        /**
         * The column is named DOWNLOAD_IMAGE_FILE_PATH rather than after the field, so queries
         * should use this Property instead of deriving a column name from the field name.
         */
        public final static Property DownloadImageFileParentDirPath = new Property(7, String.class, "downloadImageFileParentDirPath", false, "DOWNLOAD_IMAGE_FILE_PATH");
        public final static Property DownloadImageFileName = new Property(8, String.class, "downloadImageFileName", false, "DOWNLOAD_IMAGE_FILE_NAME");
        public final static Property DownloadStatus = new Property(9, String.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property DisplayStatus = new Property(10, String.class, "displayStatus", false, "DISPLAY_STATUS");
        public final static Property StartTime = new Property(11, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(12, String.class, "endTime", false, "END_TIME");
        public final static Property StartTimeForMillis = new Property(13, Long.class, "startTimeForMillis", false, "START_TIME_FOR_MILLIS");
        public final static Property EndTimeForMillis = new Property(14, Long.class, "endTimeForMillis", false, "END_TIME_FOR_MILLIS");
        public final static Property ImportType = new Property(15, String.class, "importType", false, "IMPORT_TYPE");
        /**
         * The field is a primitive boolean, so its column is INTEGER NOT NULL and it is always
         * bound as 1 or 0.
         */
        public final static Property IsOpen = new Property(16, boolean.class, "isOpen", false, "IS_OPEN");
    }


    public ScreenLockPushInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public ScreenLockPushInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS
        // "MMC_SCREEN_LOCK_PUSH_INFO" and does nothing when the table already exists. With false,
        // SQLite raises an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_OPEN is the only NOT NULL column. Every other column accepts NULL, which readEntity
        // maps back to a null field.
        String sql = "CREATE TABLE " + constraint + "\"MMC_SCREEN_LOCK_PUSH_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"PUSH_INFO_ID\" TEXT," + // 1: pushInfoId
                "\"TYPE\" TEXT," + // 2: type
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"ACTION\" TEXT," + // 4: action
                "\"ACTION_CONTENT\" TEXT," + // 5: actionContent
                "\"IMAGE_URL\" TEXT," + // 6: imageUrl
                "\"DOWNLOAD_IMAGE_FILE_PATH\" TEXT," + // 7: downloadImageFileParentDirPath
                "\"DOWNLOAD_IMAGE_FILE_NAME\" TEXT," + // 8: downloadImageFileName
                "\"DOWNLOAD_STATUS\" TEXT," + // 9: downloadStatus
                "\"DISPLAY_STATUS\" TEXT," + // 10: displayStatus
                "\"START_TIME\" TEXT," + // 11: startTime
                "\"END_TIME\" TEXT," + // 12: endTime
                "\"START_TIME_FOR_MILLIS\" INTEGER," + // 13: startTimeForMillis
                "\"END_TIME_FOR_MILLIS\" INTEGER," + // 14: endTimeForMillis
                "\"IMPORT_TYPE\" TEXT," + // 15: importType
                "\"IS_OPEN\" INTEGER NOT NULL );"; // 16: isOpen
        // The cast to Object lets the instanceof test against SQLiteDatabase type-check. A match
        // goes through NBSSQLiteInstrumentation.execSQL; any other Database executes the SQL
        // itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "MMC_SCREEN_LOCK_PUSH_INFO", which
        // is silent when the table is absent. With false, dropping a missing table fails in
        // SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MMC_SCREEN_LOCK_PUSH_INFO\"";
        // This uses the same instrumented-or-direct routing as createTable.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Binds one entity into a greenDAO DatabaseStatement at 1-based positions, each equal to the
     * property ordinal plus one. clearBindings runs first because a null field is simply skipped.
     * Without the clear, a statement used again could keep the previous row's value in that slot
     * instead of NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScreenLockPushInfoEntity entity) {
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            // A null rowId leaves position 1 unbound, so an insert lets SQLite assign the next
            // AUTOINCREMENT id. A non-null rowId is written as the explicit _id.
            stmt.bindLong(1, rowId);
        }

        String pushInfoId = entity.getPushInfoId();
        if (pushInfoId != null) {
            stmt.bindString(2, pushInfoId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(5, action);
        }

        String actionContent = entity.getActionContent();
        if (actionContent != null) {
            stmt.bindString(6, actionContent);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }

        String downloadImageFileParentDirPath = entity.getDownloadImageFileParentDirPath();
        if (downloadImageFileParentDirPath != null) {
            stmt.bindString(8, downloadImageFileParentDirPath);
        }

        String downloadImageFileName = entity.getDownloadImageFileName();
        if (downloadImageFileName != null) {
            stmt.bindString(9, downloadImageFileName);
        }

        String downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            stmt.bindString(10, downloadStatus);
        }

        String displayStatus = entity.getDisplayStatus();
        if (displayStatus != null) {
            stmt.bindString(11, displayStatus);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(12, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(13, endTime);
        }

        Long startTimeForMillis = entity.getStartTimeForMillis();
        if (startTimeForMillis != null) {
            stmt.bindLong(14, startTimeForMillis);
        }

        Long endTimeForMillis = entity.getEndTimeForMillis();
        if (endTimeForMillis != null) {
            stmt.bindLong(15, endTimeForMillis);
        }

        String importType = entity.getImportType();
        if (importType != null) {
            stmt.bindString(16, importType);
        }
        // isOpen has no null case and is always bound: true becomes 1 and false becomes 0.
        stmt.bindLong(17, entity.getIsOpen() ? 1l : 0l);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the first column at the given offset, and an SQL NULL there yields
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ScreenLockPushInfoEntity entity, long rowId) {
        // Copies the id assigned by the insert back onto the entity, so that hasKey and getKey
        // later find it for updates and deletes.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScreenLockPushInfoEntity entity) {
        // A null entity yields a null key here instead of an exception.
        if (entity != null) {
            return entity.getRowId();
        }
        return null;
    }

    @Override
    public boolean hasKey(ScreenLockPushInfoEntity entity) {
        // An entity whose rowId is null counts as not yet stored.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows of this table to be updated in place through the entity.
        return true;
    }

    @Override
    public ScreenLockPushInfoEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, with arguments in ordinal order 0 to 16. Each nullable
        // column is checked with cursor.isNull first, so NULL becomes null instead of 0 for the
        // Long columns. For example, with offset 3, rowId is read from column 3 and isOpen from
        // column 19.
        ScreenLockPushInfoEntity entity = new ScreenLockPushInfoEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pushInfoId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // action
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // actionContent
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // downloadImageFileParentDirPath
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // downloadImageFileName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // downloadStatus
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // displayStatus
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // startTime
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // endTime
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // startTimeForMillis
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // endTimeForMillis
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // importType
                cursor.getShort(offset + 16) != 0 // isOpen
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScreenLockPushInfoEntity entity, int offset) {
        // Fills an existing entity in place using the same offset-plus-ordinal reads as the
        // overload above. Every field is overwritten, including rowId, and a NULL column becomes
        // null.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPushInfoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActionContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadImageFileParentDirPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownloadImageFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDownloadStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDisplayStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStartTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEndTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStartTimeForMillis(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setEndTimeForMillis(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setImportType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The value is read with getShort, and any nonzero value counts as true, so both 1 and 2
        // read as true.
        entity.setIsOpen(cursor.getShort(offset + 16) != 0);
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for Android's
     * SQLiteStatement. The two overloads must be edited together, or the column positions would
     * differ depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScreenLockPushInfoEntity entity) {
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String pushInfoId = entity.getPushInfoId();
        if (pushInfoId != null) {
            stmt.bindString(2, pushInfoId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(5, action);
        }

        String actionContent = entity.getActionContent();
        if (actionContent != null) {
            stmt.bindString(6, actionContent);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }

        String downloadImageFileParentDirPath = entity.getDownloadImageFileParentDirPath();
        if (downloadImageFileParentDirPath != null) {
            stmt.bindString(8, downloadImageFileParentDirPath);
        }

        String downloadImageFileName = entity.getDownloadImageFileName();
        if (downloadImageFileName != null) {
            stmt.bindString(9, downloadImageFileName);
        }

        String downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            stmt.bindString(10, downloadStatus);
        }

        String displayStatus = entity.getDisplayStatus();
        if (displayStatus != null) {
            stmt.bindString(11, displayStatus);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(12, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(13, endTime);
        }

        Long startTimeForMillis = entity.getStartTimeForMillis();
        if (startTimeForMillis != null) {
            stmt.bindLong(14, startTimeForMillis);
        }

        Long endTimeForMillis = entity.getEndTimeForMillis();
        if (endTimeForMillis != null) {
            stmt.bindLong(15, endTimeForMillis);
        }

        String importType = entity.getImportType();
        if (importType != null) {
            stmt.bindString(16, importType);
        }
        // As in the other overload, isOpen is always bound at position 17, as 1 or 0.
        stmt.bindLong(17, entity.getIsOpen() ? 1l : 0l);
    }

}
