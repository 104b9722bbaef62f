package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Locale;

/**
 * Reads the application's meta-data from the manifest.
 */
public class ManifestMetaData {

    /**
     * The value of an application meta-data entry as a string (numbers are turned into their text);
     * an empty string when the entry or the application info is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return "";
            }
            Object value = metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True unless the device language is traditional Chinese (script Hant, or Chinese of Taiwan,
     * Hong Kong or Macao), for which the *_FANTI meta-data entries hold the texts.
     */
    public static boolean isCn() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return true;
        }
        if ("Hant".equals(locale.getScript())) {
            return false;
        }
        String country = locale.getCountry();
        return !("TW".equals(country) || "HK".equals(country) || "MO".equals(country));
    }
}
