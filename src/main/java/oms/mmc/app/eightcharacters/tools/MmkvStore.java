/*
 * Thin static wrappers over MMKV. init sets up the library, and each saveData or getData overload
 * forwards to the matching encode or decode call on the instance the caller passes in. Java picks
 * the overload from the static type of the value or default, so saveData(mmkv, "k", 5) stores an
 * int while 5L stores a long. A value should be read back with the same type it was written with.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class MmkvStore {

    // 数据库初始化工具方法
    public static void init(Context context) {
        // MMKV needs this before instances are opened, so call it before obtaining any instance
        // passed to the other methods.
        MMKV.initialize(context);
    }

    // 删除值(支持批量删除)
    public static void remove(MMKV mmkv,String... keys) {
        mmkv.removeValuesForKeys(keys);
    }

    // 保存值
    public static void saveData(MMKV mmkv,String key, boolean value) {
        mmkv.encode(key, value);
    }

    public static void saveData(MMKV mmkv,String key, int value) {
        mmkv.encode(key, value);
    }

    public static void saveData(MMKV mmkv,String key, long value) {
        mmkv.encode(key, value);
    }

    public static void saveData(MMKV mmkv,String key, float value) {
        mmkv.encode(key, value);
    }

    public static void saveData(MMKV mmkv,String key, double value) {
        mmkv.encode(key, value);
    }

    public static void saveData(MMKV mmkv,String key, byte[] value) {
        mmkv.encode(key, value);
    }

    public static void saveData(MMKV mmkv,String key, String value) {
        mmkv.encode(key, value);
    }

    public static void saveData(MMKV mmkv,String key, Set<String> value) {
        mmkv.encode(key, value);
    }

    // 读取值
    public static boolean getData(MMKV mmkv,String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    public static int getData(MMKV mmkv,String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    public static long getData(MMKV mmkv,String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }

    public static float getData(MMKV mmkv,String key, float defaultValue) {
        return mmkv.decodeFloat(key, defaultValue);
    }

    public static double getData(MMKV mmkv,String key, double defaultValue) {
        return mmkv.decodeDouble(key, defaultValue);
    }

    /**
     * Unlike the other readers, this one takes no default value.
     */
    public static byte[] getData(MMKV mmkv,String key) {
        return mmkv.decodeBytes(key);
    }

    public static String getData(MMKV mmkv,String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    public static Set<String> getData(MMKV mmkv,String key, Set<String> defaultValue) {
        return mmkv.decodeStringSet(key, defaultValue);
    }
}
