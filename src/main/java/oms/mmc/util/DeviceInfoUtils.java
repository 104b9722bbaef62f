/*
 * Reads device identity and locale details: language and country from the resource configuration,
 * a utdid from UTDevice, an IMEI cached in the "Mobile" preferences, and SIM checks based on IMSI
 * prefixes from TelephonyManager. getIMEI stores its result, whether read from the system or
 * generated, so later calls return the same value. The three single-group checks share
 * getSubscriberId, while isCN reads the IMSI itself inside a try that returns false on any
 * exception.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.util.Random;

/**
 * 设备信息的工具类
 */
public class DeviceInfoUtils {

    public static String getDeviceLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getDeviceCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getDeviceUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }

    /**
     * When autoSetImei is true, a missing or short system value is replaced by a generated one.
     * When false, null may be returned.
     */
    public static String getIMEI(Context context, boolean autoSetImei) {
        // 获取设置imei号。避免因为没有获取到权限而获取不到系统的imei
        SharedPreferences preferences = context.getSharedPreferences("Mobile", Context.MODE_PRIVATE);
        String imei = preferences.getString("IMEI", null);
        // 如果没有从 SharedPreferences 中取到 imei，就从系统中获取，
        if (imei == null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Exception e) {
                // Any exception from the telephony query leaves imei null.
                e.printStackTrace();
            }
            // 如果系统也没有imei ， 就取时间戳 + "t"的拼接
            if ((imei == null || imei.length() < 10) && autoSetImei) {
                String timestamp = System.currentTimeMillis() + "";
                imei = timestamp.substring(timestamp.length() - 10, timestamp.length());
                Random random = new Random();
                imei = "t" + imei + random.nextInt(10) + random.nextInt(10) + random.nextInt(10) + random.nextInt(10) + random.nextInt(10);
            }
            // 获取到，就存入到SharedPreferences
            SharedPreferences.Editor editor = context.getSharedPreferences("Mobile", Context.MODE_PRIVATE).edit();
            // A null result is written too, which leaves no cached value, so the next call queries
            // the system again.
            editor.putString("IMEI", imei);
            editor.commit();
        }
        return imei;
    }

    /**
     * 判断是否为电信卡
     *
     * @param context context
     * @return true, 电信卡
     */
    public static boolean isCHA(Context context) {
        String imsi = getSubscriberId(context);
//         中国电信
        if (!TextUtils.isEmpty(imsi)) {
            // A null or empty IMSI gives false. Otherwise only a prefix match counts.
            return (imsi.startsWith("46003"));
        }
        return false;
    }

    public static String getSubscriberId(Context context) {
        TelephonyManager  manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // There is no try here, so exceptions from the telephony call propagate to isCHA, isCHU
        // and isCMCC, unlike isCN.
        String imsi = manager.getSubscriberId();// 取出IMSI
        return imsi;
    }

    /**
     * 判断是否为联通卡
     *
     * @param context context
     * @return true, 联通卡
     */
    public static boolean isCHU(Context context) {
        String imsi = getSubscriberId(context);
//        中国联通
        if (!TextUtils.isEmpty(imsi)) {
            return (imsi.startsWith("46001"));
        }
        return false;
    }

    /**
     * 判断是否为移动卡
     *
     * @param context context
     * @return true, 移动卡
     */
    public static boolean isCMCC(Context context) {
        String imsi = getSubscriberId(context);
        // 中国移动
        if (!TextUtils.isEmpty(imsi)) {
            // Any one of the three prefixes is enough.
            return (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"));
        }
        return false;
    }

    /**
     * 判断是否为中国地区卡
     *
     * @param context context
     * @return true, 中国地区
     */
    public static boolean isCN(Context context) {
        try {
            TelephonyManager  manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager.getSubscriberId();// 取出IMSI
            if (!TextUtils.isEmpty(imsi)) {
                // Accepts the union of the prefixes used by the three single-group checks.
                return (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") ||// 中国移动
                        imsi.startsWith("46001") ||// 中国联通
                        imsi.startsWith("46003")// 中国电信
                );
            }
        } catch (Exception e) {
        }
        return false;
    }

}
