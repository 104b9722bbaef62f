/*
 * Holds one application Context for the whole process behind a lazily created singleton;
 * getGlobalContext returns null until init runs.
 */
package app.config;

import android.content.Context;

public class SdkCore {
    private static Context globalContext;

    public static SdkCore getConfig() {
        return ConfigHolder.INSTANCE;
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    private static class ConfigHolder {
        private static SdkCore INSTANCE = new SdkCore();
    }

    public void init(Context context) {
        // Stores the application Context, not the one passed in.
        globalContext = context.getApplicationContext();
    }
}
