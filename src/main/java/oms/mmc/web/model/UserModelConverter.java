package oms.mmc.web.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts rows of the new_online table to and from UserModel and JSON. JSON objects use the
 * column names of OnlineDbHelper as keys (the page saves {"orderId": ..., "name": ...} and reads
 * the same keys back).
 */
public class UserModelConverter {

    private static final String[] TEXT_COLUMNS = {
            OnlineDbHelper.NAME, OnlineDbHelper.FAMILYNAME, OnlineDbHelper.EMAIL, OnlineDbHelper.ORDERID,
            OnlineDbHelper.CESUANNAME, OnlineDbHelper.MALENAME, OnlineDbHelper.FEMALENAME, OnlineDbHelper.CESUANTYPE};
    private static final String[] INT_COLUMNS = {
            OnlineDbHelper.USERTYPE, OnlineDbHelper.GENDER, OnlineDbHelper.ISUNHOUR,
            OnlineDbHelper.MALEISUNHOUR, OnlineDbHelper.FEMALEISUNHOUR};
    private static final String[] LONG_COLUMNS = {
            OnlineDbHelper.BIRTHDAY, OnlineDbHelper.MALEBIRTHDAY, OnlineDbHelper.FEMALEBIRTHDAY};

    public static ContentValues getContentValuesFromData(UserModel model) {
        ContentValues cv = new ContentValues();
        if (model == null) {
            return cv;
        }
        cv.put(OnlineDbHelper.USERTYPE, model.getUserType());
        cv.put(OnlineDbHelper.NAME, model.getName());
        cv.put(OnlineDbHelper.FAMILYNAME, model.getFamilyName());
        cv.put(OnlineDbHelper.BIRTHDAY, model.getBirthday());
        cv.put(OnlineDbHelper.GENDER, model.getGender());
        cv.put(OnlineDbHelper.EMAIL, model.getEmail());
        cv.put(OnlineDbHelper.ORDERID, model.getOrderId());
        cv.put(OnlineDbHelper.CESUANNAME, model.getCesuanName());
        cv.put(OnlineDbHelper.MALENAME, model.getMaleName());
        cv.put(OnlineDbHelper.MALEBIRTHDAY, model.getMaleBirthday());
        cv.put(OnlineDbHelper.FEMALENAME, model.getFemaleName());
        cv.put(OnlineDbHelper.FEMALEBIRTHDAY, model.getFemaleBirthday());
        cv.put(OnlineDbHelper.ISUNHOUR, model.getIsUnHour());
        cv.put(OnlineDbHelper.MALEISUNHOUR, model.getMaleIsUnHour());
        cv.put(OnlineDbHelper.FEMALEISUNHOUR, model.getFemaleIsUnHour());
        cv.put(OnlineDbHelper.CESUANTYPE, model.getCesuanType());
        return cv;
    }

    /**
     * Only the keys present in the object are copied.
     */
    public static ContentValues getContentValuesFromJson(JSONObject json) {
        ContentValues cv = new ContentValues();
        if (json == null) {
            return cv;
        }
        for (String key : TEXT_COLUMNS) {
            if (json.has(key) && !json.isNull(key)) {
                cv.put(key, json.optString(key));
            }
        }
        for (String key : INT_COLUMNS) {
            if (json.has(key) && !json.isNull(key)) {
                cv.put(key, json.optInt(key));
            }
        }
        for (String key : LONG_COLUMNS) {
            if (json.has(key) && !json.isNull(key)) {
                cv.put(key, json.optLong(key));
            }
        }
        return cv;
    }

    public static UserModel cusorToUser(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        UserModel model = new UserModel(getInt(cursor, OnlineDbHelper.USERTYPE));
        model.setName(getString(cursor, OnlineDbHelper.NAME));
        model.setFamilyName(getString(cursor, OnlineDbHelper.FAMILYNAME));
        model.setBirthday(getLong(cursor, OnlineDbHelper.BIRTHDAY));
        model.setGender(getInt(cursor, OnlineDbHelper.GENDER));
        model.setEmail(getString(cursor, OnlineDbHelper.EMAIL));
        model.setOrderId(getString(cursor, OnlineDbHelper.ORDERID));
        model.setCesuanName(getString(cursor, OnlineDbHelper.CESUANNAME));
        model.setMaleName(getString(cursor, OnlineDbHelper.MALENAME));
        model.setMaleBirthday(getLong(cursor, OnlineDbHelper.MALEBIRTHDAY));
        model.setFemaleName(getString(cursor, OnlineDbHelper.FEMALENAME));
        model.setFemaleBirthday(getLong(cursor, OnlineDbHelper.FEMALEBIRTHDAY));
        model.setIsUnHour(getInt(cursor, OnlineDbHelper.ISUNHOUR));
        model.setMaleIsUnHour(getInt(cursor, OnlineDbHelper.MALEISUNHOUR));
        model.setFemaleIsUnHour(getInt(cursor, OnlineDbHelper.FEMALEISUNHOUR));
        model.setCesuanType(getString(cursor, OnlineDbHelper.CESUANTYPE));
        return model;
    }

    public static JSONObject cursorToJson(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (String key : TEXT_COLUMNS) {
                String value = getString(cursor, key);
                if (value != null) {
                    json.put(key, value);
                }
            }
            for (String key : INT_COLUMNS) {
                json.put(key, getInt(cursor, key));
            }
            for (String key : LONG_COLUMNS) {
                json.put(key, getLong(cursor, key));
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
