package com.velviria.core.share.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last launch data the server sent, one per guide type, kept in preferences and in memory.
 */
public class LaunchDataManager {

    private static final String PREFS_NAME = "mmc_launch_data";
    private static final SparseArray<LaunchData> memory = new SparseArray<LaunchData>();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void save(Context context, int guideType, LaunchData data) {
        if (data == null) {
            memory.remove(guideType);
            prefs(context).edit().remove(key(guideType)).apply();
        } else {
            memory.put(guideType, data);
            prefs(context).edit().putString(key(guideType), data.toJson().toString()).apply();
        }
    }

    public static synchronized LaunchData get(Context context, int guideType) {
        LaunchData data = memory.get(guideType);
        if (data != null) {
            return data;
        }
        String json = prefs(context).getString(key(guideType), null);
        if (json == null) {
            return null;
        }
        try {
            data = LaunchData.fromJson(new JSONObject(json), guideType);
        } catch (JSONException e) {
            return null;
        }
        if (data != null) {
            memory.put(guideType, data);
        }
        return data;
    }

    /**
     * Drops what is held in memory; the stored data stays for the next start.
     */
    public static synchronized void close() {
        memory.clear();
    }

    private static String key(int guideType) {
        return "launch_data_" + guideType;
    }
}
