// Stand-in for GreenDaoUpgradeHelper (com.github.yuweiguocn.library.greendao), written from the app's calls; not the original source.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Upgrades greenDAO tables to the schema of the current DAO classes while keeping their rows.
 *
 * <p>For each DAO: the existing table is renamed to a temporary table, the DAO's
 * {@code createTable(Database, boolean)} creates the new table, the rows are copied for the
 * columns both tables have, and the temporary table is dropped. A new NOT NULL column without a
 * default gets 0 (numeric), '' (text) or an empty blob in the copied rows. Columns the new schema
 * no longer has are dropped with the temporary table. All of it runs in one transaction.
 */
public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        db.beginTransaction();
        try {
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                migrateTable(db, daoClass);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void migrateTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        String table = config.tablename;
        String temp = table + TEMP_SUFFIX;

        boolean hadTable = tableExists(db, table);
        if (hadTable) {
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
            db.execSQL("ALTER TABLE " + quote(table) + " RENAME TO " + quote(temp));
            // Indexes move with the renamed table but keep their names, which the new table's
            // CREATE INDEX statements would collide with.
            for (String index : indexesOf(db, temp)) {
                db.execSQL("DROP INDEX IF EXISTS " + quote(index));
            }
        }

        createTable(db, daoClass);

        if (!hadTable) {
            return;
        }
        Map<String, ColumnInfo> oldColumns = columnsOf(db, temp);
        Map<String, ColumnInfo> newColumns = columnsOf(db, table);
        List<String> targets = new ArrayList<>();
        List<String> sources = new ArrayList<>();
        for (String name : config.allColumns) {
            ColumnInfo column = newColumns.get(name);
            if (column == null) {
                continue; // not created by createTable; nothing to fill
            }
            if (oldColumns.containsKey(column.name)) {
                targets.add(quote(column.name));
                sources.add(quote(column.name));
            } else if (column.notNull && column.defaultValue == null && !column.primaryKey) {
                targets.add(quote(column.name));
                sources.add(defaultFor(column.type));
            }
        }
        if (!targets.isEmpty()) {
            db.execSQL("INSERT INTO " + quote(table) + " (" + join(targets) + ") SELECT "
                    + join(sources) + " FROM " + quote(temp));
        }
        db.execSQL("DROP TABLE " + quote(temp));
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            Method createTable = daoClass.getMethod("createTable", Database.class, boolean.class);
            createTable.invoke(null, db, true);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(daoClass.getName() + " has no static createTable(Database, boolean)", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("createTable failed for " + daoClass.getName(), cause);
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> indexesOf(Database db, String table) {
        List<String> names = new ArrayList<>();
        // Automatic indexes (PRIMARY KEY / UNIQUE constraints) have no SQL and cannot be dropped.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = ?"
                + " AND sql IS NOT NULL", new String[]{table});
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private static Map<String, ColumnInfo> columnsOf(Database db, String table) {
        Map<String, ColumnInfo> columns = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int notNullIndex = cursor.getColumnIndexOrThrow("notnull");
            int defaultIndex = cursor.getColumnIndexOrThrow("dflt_value");
            int pkIndex = cursor.getColumnIndexOrThrow("pk");
            while (cursor.moveToNext()) {
                ColumnInfo column = new ColumnInfo(
                        cursor.getString(nameIndex),
                        cursor.getString(typeIndex),
                        cursor.getInt(notNullIndex) != 0,
                        cursor.isNull(defaultIndex) ? null : cursor.getString(defaultIndex),
                        cursor.getInt(pkIndex) != 0);
                columns.put(column.name, column);
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static String defaultFor(String type) {
        String t = type == null ? "" : type.toUpperCase(java.util.Locale.ROOT);
        if (t.contains("CHAR") || t.contains("CLOB") || t.contains("TEXT")) {
            return "''";
        }
        if (t.contains("BLOB")) {
            return "X''";
        }
        return "0";
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static final class ColumnInfo {
        final String name;
        final String type;
        final boolean notNull;
        final String defaultValue;
        final boolean primaryKey;

        ColumnInfo(String name, String type, boolean notNull, String defaultValue, boolean primaryKey) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.defaultValue = defaultValue;
            this.primaryKey = primaryKey;
        }
    }
}
