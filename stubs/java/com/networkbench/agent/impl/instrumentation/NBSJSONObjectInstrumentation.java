// Stand-in for the Tingyun APM agent (com.networkbench), written from the app's calls.
// Pass-through wrapper: does the real parse, no measuring.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
