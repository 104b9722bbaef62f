/*
 * Typed get and save helpers for a key-value store kept in an MMKV instance with the ID bazi_base,
 * opened in multi-process mode so several processes of the app share the same data. Every method
 * looks up that instance through getMmkv and passes it, with the key and value, to the matching
 * MmkvStore overload. The class keeps no state of its own.
 */
package oms.mmc.app.eightcharacters.tools;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * 八字基础存储
 */
public class BaziStore {
    /**
     * The instance is looked up on every access rather than cached in a field, and MMKV must
     * already be initialized before the first call.
     */
    private static MMKV getMmkv() {
        return MMKV.mmkvWithID("bazi_base", MMKV.MULTI_PROCESS_MODE);
    }


    /**
     * Each getData overload passes its second argument through unchanged, and that argument's type
     * picks the overload and the value type.
     */
    public static boolean getData(String key, boolean clazz) {
        return MmkvStore.getData(getMmkv(), key, clazz);
    }

    public static void removeData(String... keys) {
        MmkvStore.remove(getMmkv(), keys);
    }

    public static void saveData(String key, boolean value) {
        MmkvStore.saveData(getMmkv(), key, value);
    }

    public static int getData(String key, int clazz) {
        return MmkvStore.getData(getMmkv(), key, clazz);
    }

    public static void saveData(String key, int value) {
        MmkvStore.saveData(getMmkv(), key, value);
    }

    public static long getData(String key, long clazz) {
        return MmkvStore.getData(getMmkv(), key, clazz);
    }

    public static void saveData(String key, long value) {
        MmkvStore.saveData(getMmkv(), key, value);
    }

    public static float getData(String key, float clazz) {
        return MmkvStore.getData(getMmkv(), key, clazz);
    }

    public static void saveData(String key, float value) {
        MmkvStore.saveData(getMmkv(), key, value);
    }

    public static double getData(String key, double clazz) {
        return MmkvStore.getData(getMmkv(), key, clazz);
    }

    public static void saveData(String key, double value) {
        MmkvStore.saveData(getMmkv(), key, value);
    }

    /**
     * Only the byte-array read has no second argument, so this overload is chosen by the key
     * alone.
     */
    public static byte[] getData(String key) {
        return MmkvStore.getData(getMmkv(), key);
    }

    public static void saveData(String key, byte[] value) {
        MmkvStore.saveData(getMmkv(), key, value);
    }

    public static String getData(String key, String clazz) {
        return MmkvStore.getData(getMmkv(), key, clazz);
    }

    public static void saveData(String key, String value) {
        MmkvStore.saveData(getMmkv(), key, value);
    }

    public static Set<String> getData(String key, Set<String> clazz) {
        return MmkvStore.getData(getMmkv(), key, clazz);
    }

    public static void saveData(String key, Set<String> value) {
        MmkvStore.saveData(getMmkv(), key, value);
    }
}
