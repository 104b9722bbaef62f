/*
 * Stores small typed values for the update flow in one private SharedPreferences file named by
 * FILE_NAME. get and put choose the typed getter or putter from the runtime class of the value
 * passed in, and every write goes through ApplyHelper.
 */
package oms.mmc.version.update;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class UpdatePrefs {
    public static final String FILE_NAME = "update_data";

    /**
     * Removes every key in the file, including SP_DATE, SP_CLOSE_TIME and SP_VERSION written by
     * UpdateManager.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(FILE_NAME, 0).edit();
        edit.clear();
        ApplyHelper.apply(edit);
    }

    public static boolean contains(Context context, String str) {
        return context.getSharedPreferences(FILE_NAME, 0).contains(str);
    }

    /**
     * The default's class decides which getter runs, so get(ctx, "SP_CLOSE_TIME", 0) reads an int.
     * Any other default type, including null, returns null. A stored value whose type differs from
     * the default makes the SharedPreferences getter throw ClassCastException.
     */
    public static Object get(Context context, String str, Object obj) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, 0);
        if (obj instanceof String) {
            return sharedPreferences.getString(str, (String) obj);
        }
        if (obj instanceof Integer) {
            return Integer.valueOf(sharedPreferences.getInt(str, ((Integer) obj).intValue()));
        }
        if (obj instanceof Boolean) {
            return Boolean.valueOf(sharedPreferences.getBoolean(str, ((Boolean) obj).booleanValue()));
        }
        if (obj instanceof Float) {
            return Float.valueOf(sharedPreferences.getFloat(str, ((Float) obj).floatValue()));
        }
        if (obj instanceof Long) {
            return Long.valueOf(sharedPreferences.getLong(str, ((Long) obj).longValue()));
        }
        return null;
    }

    public static Map<String, ?> getAll(Context context) {
        return context.getSharedPreferences(FILE_NAME, 0).getAll();
    }

    /**
     * Types outside the five handled ones are stored as their toString() text, so they read back
     * only with a String default. A null value throws NullPointerException.
     */
    public static void put(Context context, String str, Object obj) {
        SharedPreferences.Editor edit = context.getSharedPreferences(FILE_NAME, 0).edit();
        if (obj instanceof String) {
            edit.putString(str, (String) obj);
        } else if (obj instanceof Integer) {
            edit.putInt(str, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            edit.putBoolean(str, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            edit.putFloat(str, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            edit.putLong(str, ((Long) obj).longValue());
        } else {
            edit.putString(str, obj.toString());
        }
        ApplyHelper.apply(edit);
    }

    public static void remove(Context context, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences(FILE_NAME, 0).edit();
        edit.remove(str);
        ApplyHelper.apply(edit);
    }

    // Uses Editor.apply() through reflection when available, otherwise falls back to commit().
    private static class ApplyHelper {
        /**
         * Looked up once when the class loads and reused for every write.
         */
        private static final Method applyMethod = createApplyMethod();

        public static void apply(SharedPreferences.Editor editor) {
            try {
                // A reflective failure falls through to commit(), so the edit is still written,
                // synchronously.
                if (applyMethod != null) {
                    applyMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException unused) {
            } catch (InvocationTargetException unused2) {
            }
            editor.commit();
        }

        private static Method createApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException unused) {
                // A null result makes every later write use commit().
                return null;
            }
        }
    }

}
