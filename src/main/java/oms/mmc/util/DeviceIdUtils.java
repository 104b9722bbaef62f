package oms.mmc.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备唯一标识
 */
public class DeviceIdUtils {

    private static final String PREFS_NAME = "mmc_device_id";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * The value some old devices return as ANDROID_ID for every unit, so it identifies nothing.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * 唯一设备号, sent to the servers as the device of the user (order lists, statistics, customer
     * service). Made once from ANDROID_ID (a UUID of its bytes), or at random where ANDROID_ID is
     * missing or known to be shared, and kept in SharedPreferences so every later call returns the
     * same value.
     */
    public static synchronized String getUniqueId(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UNIQUE_ID, null);
        if (id != null && id.length() > 0) {
            return id;
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no ANDROID_ID: a random one is used
        }
        if (androidId != null && androidId.length() > 0 && !BROKEN_ANDROID_ID.equals(androidId)) {
            id = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
        } else {
            id = UUID.randomUUID().toString();
        }
        sp.edit().putString(KEY_UNIQUE_ID, id).commit();
        return id;
    }

    /**
     * The phone's IMEI/MEID; "" without READ_PHONE_STATE, on Android 10 and later (where apps may
     * no longer read it) or on a device without telephony.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm == null ? null : tm.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            // SecurityException from Android 10 on
            return "";
        }
    }
}
