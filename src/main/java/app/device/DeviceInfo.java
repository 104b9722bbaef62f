/*
 * Collects device, app and screen facts for the SDK as plain strings, each through a static getter
 * that reads the global context from SdkCore. Android ID, IMEI and MAC are looked up first in
 * ConfigManager and written back after a fresh read, so later calls skip the system query. Channel
 * lookup walks a chain of app properties and manifest metadata before falling back to a configured
 * default. Most getters catch their own exceptions and return an empty string or a fallback label
 * rather than throwing.
 */
package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.track.EventTracker;
import app.config.SdkCore;
import app.storage.ConfigManager;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.DeviceIdUtils;
import oms.mmc.util.NetworkUtils;

public class DeviceInfo {

    /**
     * Asks the PackageManager whether this app's own package holds the permission, so it works
     * without an Activity.
     */
    private static boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Used only below API 23; empty string when the context, the Wi-Fi service or its connection
     * info is missing, and an upper-cased address otherwise.
     */
    @SuppressLint("MissingPermission")
    private static String getWifiMacAddress(Context context) {
        String mac = "";
        if (context == null) return "";
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) return "";
            WifiInfo info = wifi.getConnectionInfo();
            if (info == null) return "";
            mac = info.getMacAddress();
            if (!TextUtils.isEmpty(mac)) mac = mac.toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * Scans network interfaces for the first one named wlan0; no such interface, or no hardware
     * address, yields an empty string.
     */
    private static String getWlan0MacAddress() {
        String mac = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                // Each byte becomes two hex digits plus a colon, and the trailing colon is then
                // dropped, so bytes 0x1A, 0x2B give "1A:2B:" and then "1A:2B".
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                mac = res1.toString();
                return mac;
            }
        } catch (Exception ignored) {
        }
        return mac;
    }

    /**
     * A cached value wins; otherwise Settings.Secure is read and stored; any exception gives an
     * empty string.
     */
    public static String getAndroidId() {
        Context context = SdkCore.getConfig().getGlobalContext();
        String androidID = "";
        try {
            androidID = ConfigManager.getManager().getAndroidID();
            if (TextUtils.isEmpty(androidID)) {
                androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                ConfigManager.getManager().saveAndroidID(androidID);
            }
        } catch (Exception e) {
            androidID = "";
        }
        return androidID;
    }

    /**
     * Each source is tried only while the previous one gave null or empty: three property keys and
     * two metadata keys in this order, then the configured default, so the result is never null.
     */
    public static String getAppChannel() {
        Context context = SdkCore.getConfig().getGlobalContext();
        String chanel = AppShareHelper.getAppProperties(context, "BIGDATA_CHANNEL");
        if (chanel == null || chanel.isEmpty()) {
            chanel = AppShareHelper.getAppProperties(context, "UMENG_CHANNEL");
        }
        if (chanel == null || chanel.isEmpty()) {
            chanel = AppShareHelper.getMetaData(context, "UMENG_CHANNEL");
        }
        if (TextUtils.isEmpty(chanel)) {
            chanel = AppShareHelper.getAppProperties(context, "LINGJI_CHANNEL");
        }
        if (chanel == null || chanel.isEmpty()) {
            chanel = AppShareHelper.getMetaData(context, "APP_CHANNEL");
        }
        if (chanel == null || chanel.isEmpty()) {
            chanel = ConfigManager.getManager().getDefaultChannel();
        }
        if (TextUtils.isEmpty(chanel)) {
            chanel = "";
        }
        return chanel;
    }

    /**
     * Returns versionName of this package, or an empty string if the lookup throws.
     */
    public static String getAppVersion() {
        String appVersion = "";
        try {
            Context context = SdkCore.getConfig().getGlobalContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
        }
        return appVersion;
    }

    public static String getDeviceId() {
        return DeviceIdUtils.getUniqueId(SdkCore.getConfig().getGlobalContext());
    }

    /**
     * The opt-out flag is checked first, so when it is set the cache and device are never touched.
     */
    public static String getIMEI() {
        if(EventTracker.getInstance().isCloseCatchImei()) return "";
                
        String IMEI = "";
        Context context = SdkCore.getConfig().getGlobalContext();

        IMEI = ConfigManager.getManager().getIMEI();

        if (TextUtils.isEmpty(IMEI)) {
            IMEI = DeviceIdUtils.getDeviceId(context);
            // Only a non-empty ID is cached, so an empty result leads to a fresh lookup on the
            // next call.
            if (!TextUtils.isEmpty(IMEI)) {
                ConfigManager.getManager().saveIMEI(IMEI);
            } else {
                IMEI = "";
            }
        }
        return IMEI;
    }

    public static String getMacAddress() {
        String result = "";
        Context context = SdkCore.getConfig().getGlobalContext();
        result = ConfigManager.getManager().getMAC();
        if (TextUtils.isEmpty(result)) {
            // Below API 23 the address comes from WifiManager, from API 23 on from the wlan0
            // interface.
            result = android.os.Build.VERSION.SDK_INT < 23 ? DeviceInfo.getWifiMacAddress(context) : DeviceInfo.getWlan0MacAddress();
            ConfigManager.getManager().saveMAC(result);
        }

        return result;
    }

    /**
     * Simple class name followed by toString(), e.g. class Foo whose toString() is "x" gives
     * "Foox"; a null argument throws NullPointerException.
     */
    public static String getNameKey(Object object) {
        return object.getClass().getSimpleName() + object.toString();
    }

    public static String getNetWorkStatus() {
        Context mContext = SdkCore.getConfig().getGlobalContext();
        return NetworkUtils.getNetWorkTypeName(mContext);
    }

    /**
     * Without READ_PHONE_STATE the number is set to null, and like any failure it is normalised
     * below, so the caller always gets a non-null string.
     */
    public static String getPhoneNumber() {
        String phone = "";
        Context context = SdkCore.getConfig().getGlobalContext();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                phone = null;
            } else {
                phone = manager != null ? manager.getLine1Number() : "";
            }
        } catch (Exception e) {
            phone = "";
        }
        if (phone == null || phone.isEmpty()) {
            phone = "";
        }
        return phone;
    }

    /**
     * Pixel height of the default display, or an empty string when no WindowManager is available.
     */
    public static String getScreenHeight() {
        Context context = SdkCore.getConfig().getGlobalContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager == null) {
            return "";
        }
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return String.valueOf(screenHeight);
    }

    /**
     * Diagonal in inches from the pixel diagonal divided by density × 160 as the dots-per-inch
     * figure, e.g. 1080 × 1920 at density 3.0 gives √4852800 ≈ 2202.9 / 480 ≈ 4.59.
     */
    public static String getScreenPhysicalSize() {
        Context context = SdkCore.getConfig().getGlobalContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager == null) {
            return "";
        }
        windowManager.getDefaultDisplay().getMetrics(dm);

        double x = Math.pow(dm.widthPixels, 2);
        double y = Math.pow(dm.heightPixels, 2);
        double screenInches = Math.sqrt(x + y) / (dm.density * 160);
        return String.valueOf(screenInches);
    }

    public static String getScreenWidth() {
        Context context = SdkCore.getConfig().getGlobalContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager == null) {
            return "";
        }
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return String.valueOf(screenWidth);
    }

    public static String getTelephoneOperator() {
        // Fallback label, kept when the subscriber ID is unreadable or matches no known prefix.
        String telephoneOperator = "其他";
        try {
            Context context = SdkCore.getConfig().getGlobalContext();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String str = "";
            // Without the permission the ID stays empty and matches no prefix; a null ID from the
            // manager makes startsWith throw, and the catch keeps the fallback label.
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                str = manager != null ? manager.getSubscriberId() : "";
            }

            // carrier is told apart by the IMSI prefix (MCC + MNC)
            if (str.startsWith("46000") || str.startsWith("46002") || str.startsWith("46004") || str.startsWith("46007")) {
                telephoneOperator = "中国移动";

            } else if (str.startsWith("46001") || str.startsWith("46006") || str.startsWith("46009")) {
                telephoneOperator = "中国联通";

            } else if (str.startsWith("46003") || str.startsWith("46005") || str.startsWith("46011")) {
                telephoneOperator = "中国电信";

            } else {
                telephoneOperator = "其他";
            }
        } catch (Exception e) {
        }
        return telephoneOperator;
    }

    /**
     * Builds the same key as getNameKey.
     */
    public static String getTimeKey(Object object) {
        return object.getClass().getSimpleName() + object.toString();
    }

    /**
     * From API 17 the WebView default user agent is used; on older devices or if that call throws,
     * the http.agent system property is returned instead.
     */
    public static String getUserAgent() {
        String ua = "";
        Context context = SdkCore.getConfig().getGlobalContext();
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            try {
                ua = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                ua = System.getProperty("http.agent");
            }
        } else {
            ua = System.getProperty("http.agent");
        }
        return ua;
    }

    /**
     * False when no Wi-Fi service is available, otherwise whether Wi-Fi is switched on.
     */
    public static boolean getWifiSwitch() {
        Context mContext = SdkCore.getConfig().getGlobalContext();
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

}
