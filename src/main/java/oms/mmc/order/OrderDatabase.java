package oms.mmc.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local order table of the old pay library: each OrderMap is stored whole, with the person
 * fingerprint and app id beside it so the orders of one person can be found.
 */
public class OrderDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "mmc_order.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "orders";
    private static final String COL_FINGER_PRINT = "fingerprint";
    private static final String COL_APPID = "appid";
    private static final String COL_DATA = "data";
    private static final String COL_CREATE_TIME = "order_ct";

    private static OrderDatabase instance;

    private OrderDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private static synchronized OrderDatabase get(Context context) {
        if (instance == null) {
            instance = new OrderDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_FINGER_PRINT + " TEXT, " + COL_APPID + " TEXT, " + COL_DATA + " BLOB, "
                + COL_CREATE_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Saves an order; false when it could not be written. */
    public static boolean addOrder(Context context, OrderMap order) {
        if (context == null || order == null) {
            return false;
        }
        byte[] data = order.toBytes();
        if (data == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(COL_FINGER_PRINT, order.getFingerPrint());
        values.put(COL_APPID, order.getAppId());
        values.put(COL_DATA, data);
        values.put(COL_CREATE_TIME, order.getCreateTime());
        return get(context).getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    /** The orders of the person with this fingerprint, oldest first. */
    public static List<OrderMap> getOrderMapListByFingerPring(Context context, String fingerPrint) {
        List<OrderMap> list = new ArrayList<OrderMap>();
        if (context == null || fingerPrint == null) {
            return list;
        }
        Cursor cursor = get(context).getReadableDatabase().query(TABLE, new String[]{COL_DATA},
                COL_FINGER_PRINT + " = ?", new String[]{fingerPrint}, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                OrderMap map = OrderMap.fromBytes(cursor.getBlob(0));
                if (map != null) {
                    list.add(map);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
