/*
 * Base for the version managers; holds the Context that VersionManagerCenter assigns right after
 * creating an instance.
 */
package oms.mmc.version;

import android.content.Context;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class VersionManager {
    Context context;

    protected void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
