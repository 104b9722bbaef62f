// Stand-in for the Tingyun APM agent (com.networkbench), written from the app's calls.
// Pass-through wrapper: delegates to the given Gson, no measuring.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class NBSGsonInstrumentation {

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) throws JsonSyntaxException {
        return gson.fromJson(json, classOfT);
    }
}
