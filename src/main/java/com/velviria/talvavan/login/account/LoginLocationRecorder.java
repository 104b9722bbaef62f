package com.velviria.talvavan.login.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velviria.talvavan.login.http.ResponseParser;
import com.velviria.talvavan.login.http.TokenModel;

import java.util.Locale;

/**
 * The login library's SharedPreferences: the saved token and user (as the JSON the server sent),
 * the count of uses without a bound phone, and the country the login screens were set up for.
 */
public class LoginLocationRecorder {

    private static final String PREFS_NAME = "talvavan_login";
    private static final String KEY_LOGIN_PROFILE = "login_profile";
    private static final String KEY_USER_PROFILE = "user_profile";
    private static final String KEY_USE_COUNT = "use_count";
    private static final String KEY_LOCATION = "login_location";
    private static final String KEY_LOCATION_TIME = "login_location_time";

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getLoginProfile(Context context) {
        return getPrefs(context).getString(KEY_LOGIN_PROFILE, null);
    }

    public static void saveLoginProfile(Context context, String tokenJson) {
        getPrefs(context).edit().putString(KEY_LOGIN_PROFILE, tokenJson).apply();
    }

    public static String getUserProfile(Context context) {
        return getPrefs(context).getString(KEY_USER_PROFILE, null);
    }

    public static void saveUserProfile(Context context, String userJson) {
        getPrefs(context).edit().putString(KEY_USER_PROFILE, userJson).apply();
    }

    /**
     * True when a token is saved in the old form, without the login time that
     * ResponseParser.getAddTimeTokenStr stamps (or not parseable at all): its expiry can't be
     * known, so it can't be refreshed.
     */
    public static boolean hasOldInfo(Context context) {
        String tokenString = getLoginProfile(context);
        if (TextUtils.isEmpty(tokenString)) {
            return false;
        }
        TokenModel model = ResponseParser.convertToToken(tokenString);
        return model == null || model.getLoginTime() <= 0;
    }

    /**
     * Removes the saved token and user.
     */
    public static void clearLogin(Context context) {
        getPrefs(context).edit()
                .remove(KEY_LOGIN_PROFILE)
                .remove(KEY_USER_PROFILE)
                .apply();
    }

    /**
     * Removes everything kept for the signed-in user: token, user and the bind-phone use count.
     * The location stays, as it belongs to the device.
     */
    public static void clear(Context context) {
        getPrefs(context).edit()
                .remove(KEY_LOGIN_PROFILE)
                .remove(KEY_USER_PROFILE)
                .remove(KEY_USE_COUNT)
                .apply();
    }

    /**
     * Uses counted since the last bind-phone prompt; 1 before anything is saved, so the first
     * prompt comes on the third use.
     */
    public static int getUseCount(Context context) {
        return getPrefs(context).getInt(KEY_USE_COUNT, 1);
    }

    public static void saveUseCount(Context context, int count) {
        getPrefs(context).edit().putInt(KEY_USE_COUNT, count).apply();
    }

    /**
     * Records the country (ISO code, e.g. "CN", "ES") the login is made from, and when.
     */
    public static void saveLocation(Context context, String countryCode, long time) {
        getPrefs(context).edit()
                .putString(KEY_LOCATION, countryCode)
                .putLong(KEY_LOCATION_TIME, time)
                .apply();
    }

    /**
     * The recorded country, else the device's own (its locale's country).
     */
    public static String getLoginUserLocation(Context context) {
        String location = getPrefs(context).getString(KEY_LOCATION, null);
        if (TextUtils.isEmpty(location)) {
            location = Locale.getDefault().getCountry();
        }
        return location;
    }
}
