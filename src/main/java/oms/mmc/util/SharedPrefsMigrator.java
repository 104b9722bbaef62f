package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * The app's small key-value settings (order ids, purchase tokens, analytics ids, cached online
 * parameters), kept in MMKV's default instance once MMKV.initialize has run.
 * <p>
 * Older versions kept them in the SharedPreferences file {@link #PREFS_NAME}; asyncSp2mmkv copies
 * that file into MMKV once. Where MMKV can't be used (its native library did not load, or it is not
 * initialized yet) the values are read and written in that same SharedPreferences file, which the
 * next migration then carries over.
 */
public class SharedPrefsMigrator {

    public static final String PREFS_NAME = "mmc_shared_prefs";

    /**
     * Set in MMKV once the old file has been copied.
     */
    private static final String KEY_MIGRATED = "sp2mmkv_migrated";

    private static volatile SharedPrefsMigrator sInstance;

    private static volatile Context sAppContext;

    private volatile MMKV mmkv;

    private SharedPrefsMigrator() {
    }

    public static SharedPrefsMigrator getInstance() {
        if (sInstance == null) {
            synchronized (SharedPrefsMigrator.class) {
                if (sInstance == null) {
                    sInstance = new SharedPrefsMigrator();
                }
            }
        }
        return sInstance;
    }

    /**
     * MMKV's default instance, or null while MMKV is not usable.
     */
    private MMKV mmkv() {
        if (mmkv == null) {
            try {
                mmkv = MMKV.defaultMMKV();
            } catch (Throwable e) {
                // not initialized, or no native library
                return null;
            }
        }
        return mmkv;
    }

    private static void remember(Context context) {
        if (sAppContext == null && context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Where values are kept now: MMKV, else the old SharedPreferences file; null only when MMKV is
     * not usable and no context has been seen yet.
     */
    private SharedPreferences store() {
        MMKV kv = mmkv();
        if (kv != null) {
            return kv;
        }
        Context context = sAppContext;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Copies the old SharedPreferences file into MMKV on a background thread, whenever it holds
     * values; the old file is emptied after the copy. Nothing happens while MMKV is not usable.
     */
    public static void asyncSp2mmkv(Context context) {
        remember(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                getInstance().migrate();
            }
        }, "sp2mmkv").start();
    }

    private synchronized void migrate() {
        MMKV kv = mmkv();
        Context context = sAppContext;
        if (kv == null || context == null) {
            return;
        }
        SharedPreferences old = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (kv.decodeBool(KEY_MIGRATED, false) && old.getAll().isEmpty()) {
            return;
        }
        if (!old.getAll().isEmpty()) {
            kv.importFromSharedPreferences(old);
            old.edit().clear().commit();
        }
        kv.encode(KEY_MIGRATED, true);
    }

    /**
     * Stores a String, Integer, Long, Float or Boolean under its own type (any other value as its
     * text); a null value removes the key.
     */
    public static void put(Context context, String key, Object value) {
        remember(context);
        SharedPreferences sp = getInstance().store();
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * The value stored under key, read as the type of defaultValue (a String when it is null);
     * defaultValue when nothing is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        remember(context);
        SharedPreferences sp = getInstance().store();
        if (sp == null || !sp.contains(key)) {
            return defaultValue;
        }
        try {
            Object value;
            if (defaultValue == null || defaultValue instanceof String) {
                value = sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                value = sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                value = sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                value = sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                value = sp.getBoolean(key, (Boolean) defaultValue);
            } else {
                value = sp.getString(key, defaultValue.toString());
            }
            return (T) value;
        } catch (ClassCastException e) {
            // stored under another type
            return defaultValue;
        }
    }

    public static void encode(String key, String value) {
        put(null, key, value);
    }

    public static String decodeString(String key, String defaultValue) {
        return get(null, key, defaultValue);
    }

    public static void removeKey(String key) {
        put(null, key, null);
    }
}
