/*
 * Two JSON helpers that swallow JSONException: toJson returns an empty object for unparsable
 * input, and optPut returns the object it was given, skipping the put when the name or value is
 * null.
 */
package oms.mmc.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject toJson(String jsonStr) {
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static JSONObject optPut(JSONObject object, String name, Object value) {
        try {
            object.putOpt(name, value);
        } catch (JSONException e) {
        }
        return object;
    }


}
