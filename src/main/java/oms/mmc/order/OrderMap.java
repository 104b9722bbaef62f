package oms.mmc.order;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * One locally kept order of the old pay library: what was bought, stored as typed key-values and
 * tied to a person by the person's fingerprint (PersonMap.getFingerPrint2) and to the app that
 * sold it.
 */
public class OrderMap implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String KEY_FINGER_PRINT = "OrderMap_key_fingerprint";
    public static final String KEY_APPID = "OrderMap_key_appid";
    public static final String KEY_CREATE_TIME = "OrderMap_key_create_time";

    private final HashMap<String, Serializable> values = new HashMap<String, Serializable>();

    private OrderMap() {
    }

    public static OrderMap newInstance(String fingerPrint, String appId) {
        OrderMap map = new OrderMap();
        map.values.put(KEY_FINGER_PRINT, fingerPrint);
        map.values.put(KEY_APPID, appId);
        map.values.put(KEY_CREATE_TIME, System.currentTimeMillis());
        return map;
    }

    public String getFingerPrint() {
        return getString(KEY_FINGER_PRINT);
    }

    public String getAppId() {
        return getString(KEY_APPID);
    }

    public long getCreateTime() {
        Object value = values.get(KEY_CREATE_TIME);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        values.put(key, value);
    }

    /** @return null when the key is missing or not a string */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    /** @return null when the key is missing or not an int array */
    public int[] getIntArray(String key) {
        Object value = values.get(key);
        return value instanceof int[] ? (int[]) value : null;
    }

    byte[] toBytes() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(this);
            oos.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    static OrderMap fromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            Object obj = in.readObject();
            in.close();
            return obj instanceof OrderMap ? (OrderMap) obj : null;
        } catch (Exception e) {
            return null;
        }
    }
}
