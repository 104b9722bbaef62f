/*
 * Keeps one process-wide handle to the new_online table, opened writable through OnlineDbHelper
 * the first time getInstance runs, and offers inserts, order-id lookups and filtered queries over
 * it. Inserts from a UserModel or a JSON string check the order id first and skip rows that
 * already exist; the ContentValues insert writes with no check. close releases the helper and
 * clears the singleton, so the next getInstance opens the database again. UserModelConverter does
 * the conversion between rows, models and JSON.
 */
package oms.mmc.web.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDatabase {
    /**
     * Lock object for close; getInstance synchronizes on instanceLock instead.
     */
    private static final byte[] closeLock;
    private static volatile UserDatabase instance;
    private static final byte[] instanceLock = new byte[0];
    private Context context;
    private OnlineDbHelper dbHelper;
    private SQLiteDatabase database;

    static {
        byte[] bArr = new byte[0];
        closeLock = bArr;
    }

    private UserDatabase(Context context) {
        // Holds the application context rather than the caller's, so the singleton does not keep
        // an activity alive.
        this.context = context.getApplicationContext();
        this.dbHelper = new OnlineDbHelper(this.context);
        // Opened once here and kept for the life of the instance.
        this.database = this.dbHelper.getWritableDatabase();
    }

    public static void close() {
        synchronized (closeLock) {
            // Does nothing when there is no instance or it was already closed.
            if (!(instance == null || instance.dbHelper == null)) {
                instance.dbHelper.close();
                instance.dbHelper = null;
                instance.context = null;
                instance = null;
            }
        }
    }

    /**
     * Converts first, then skips the insert when a row with the model's order id exists or
     * conversion produced nothing.
     */
    public synchronized void insertUserData(UserModel model) {
        ContentValues cv = UserModelConverter.getContentValuesFromData(model);
        if (!getUserExitsByOrderId(model.getOrderId())) {
            if (cv != null && cv.size() > 0) {
                this.database.insert("new_online", null, cv);
            }
        }
    }

    /**
     * Works on a database the caller passes in and wraps every insert in one transaction, so the
     * new rows commit together or not at all. As a static synchronized method it locks the class
     * object, not the instance.
     */
    public static synchronized void insertUserData(SQLiteDatabase db, List<UserModel> list) {
        db.beginTransaction();
        try {
            for (UserModel user : list) {
                ContentValues cv = UserModelConverter.getContentValuesFromData(user);
                if (!getUserExitsByOrderId(db, user.getOrderId())) {
                    if (cv != null && cv.size() > 0) {
                        db.insert("new_online", null, cv);
                    }
                }
            }
            // An exception from a query or insert in the loop is caught, and the transaction is
            // ended without being marked successful.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always ends the transaction; when it was not marked successful, every insert made in
            // it is rolled back.
            db.endTransaction();
        }
    }

    /**
     * Inserts as given with no duplicate check; recoverOnlineOrders checks the order id before
     * calling this.
     */
    public synchronized void insertUserData(ContentValues cv) {
        if (cv != null) {
            if (cv.size() > 0) {
                this.database.insert("new_online", null, cv);
            }
        }
    }

    /**
     * Expects an "orderId" key, unlike the "order_id" of service content; invalid JSON, a missing
     * key or an existing order is ignored silently.
     */
    public synchronized void insertUserData(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String orderId = jsonObject.getString("orderId");
                if (!TextUtils.isEmpty(orderId) && !getUserExitsByOrderId(orderId)) {
                    ContentValues cv = UserModelConverter.getContentValuesFromJson(jsonObject);
                    if (cv != null && cv.size() > 0) {
                        this.database.insert("new_online", null, cv);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Filters on userType plus optional conditions. The orderID argument is compared with the
     * cesuanName column and the cesuanName argument with cesuanType; for example, orderID "a" with
     * an empty cesuanName gives "userType=? and cesuanName=?" with the args {isMale, "a"}. Rows
     * the converter maps to null are dropped.
     */
    public List<UserModel> getUserDataFromdb(int isMale, String orderID, String cesuanName) {
        List<UserModel> list = new ArrayList();
        String[] selectionArgs = null;
        String selection = "userType=?";
        if (!(TextUtils.isEmpty(orderID) || TextUtils.isEmpty(cesuanName))) {
            selection = "userType=? and cesuanName=? and cesuanType=?";
            selectionArgs = new String[]{String.valueOf(isMale), orderID, cesuanName};
        } else if (!TextUtils.isEmpty(orderID)) {
            selection = "userType=? and cesuanName=?";
            selectionArgs = new String[]{String.valueOf(isMale), orderID};
        } else if (!TextUtils.isEmpty(cesuanName)) {
            selection = "userType=? and cesuanType=?";
            selectionArgs = new String[]{String.valueOf(isMale), cesuanName};
        } else {
            selectionArgs = new String[]{String.valueOf(isMale)};
        }
        Cursor cursor = this.database.query("new_online", null, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            UserModel model = UserModelConverter.cusorToUser(cursor);
            if (model != null) {
                list.add(model);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Uses the same selection as getUserDataFromdb but returns the rows as JSON under a "list"
     * key; with no matches the list is empty.
     */
    public JSONObject getUserStrFromdb(int isMale, String orderID, String cesuanName) {
        JSONObject object = new JSONObject();
        String[] selectionArgs = null;
        String selection = "userType=?";
        if (!(TextUtils.isEmpty(orderID) || TextUtils.isEmpty(cesuanName))) {
            selection = "userType=? and cesuanName=? and cesuanType=?";
            selectionArgs = new String[]{String.valueOf(isMale), orderID, cesuanName};
        } else if (!TextUtils.isEmpty(orderID)) {
            selection = "userType=? and cesuanName=?";
            selectionArgs = new String[]{String.valueOf(isMale), orderID};
        } else if (!TextUtils.isEmpty(cesuanName)) {
            selection = "userType=? and cesuanType=?";
            selectionArgs = new String[]{String.valueOf(isMale), cesuanName};
        } else {
            selectionArgs = new String[]{String.valueOf(isMale)};
        }
        Cursor cursor = this.database.query("new_online", null, selection, selectionArgs, null, null, null);
        JSONArray jsonArray = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject jobj = UserModelConverter.cursorToJson(cursor);
            if (jobj != null) {
                jsonArray.put(jobj);
            }
        }
        try {
            object.put("list", jsonArray);
        } catch (JSONException e) {
        } finally {
            // Closed in finally so the cursor is released even if the put throws.
            cursor.close();
        }
        return object;
    }

    /**
     * Creates the singleton lazily; later calls ignore the context passed in.
     */
    public static UserDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                instance = new UserDatabase(context);
            }
        }
        return instance;
    }

    /**
     * Each name is appended to the statement as it is, and IF EXISTS makes a missing table a
     * no-op.
     */
    public static void dropTable(SQLiteDatabase db, String... tableName) {
        for (String append : tableName) {
            db.execSQL("DROP TABLE IF EXISTS " + append);
        }
    }

    /**
     * True when at least one row has this order id; the static form queries the database passed
     * in, which the batch insert needs inside its transaction.
     */
    public static boolean getUserExitsByOrderId(SQLiteDatabase db, String orderId) {
        Cursor cursor = db.query("new_online", null, "orderId=?", new String[]{orderId}, null, null, null);
        boolean bool = cursor.moveToNext();
        cursor.close();
        return bool;
    }

    public UserModel getUserByOrderId(String orderId) {
        Cursor cursor = this.database.query("new_online", null, "orderId=?", new String[]{orderId}, null, null, null);
        // Only the first matching row is converted when several rows share the id.
        if (cursor.moveToFirst()) {
            UserModel model = UserModelConverter.cusorToUser(cursor);
            cursor.close();
            return model;
        }
        cursor.close();
        return null;
    }

    /**
     * Instance form of the existence check, run against the singleton's open database.
     */
    public boolean getUserExitsByOrderId(String orderId) {
        Cursor cursor = this.database.query("new_online", null, "orderId=?", new String[]{orderId}, null, null, null);
        boolean bool = cursor.moveToNext();
        cursor.close();
        return bool;
    }
}
