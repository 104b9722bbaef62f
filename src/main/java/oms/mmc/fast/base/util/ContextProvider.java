package oms.mmc.fast.base.util;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own (the resource helpers of
 * oms.mmc.fast.base.resource). The application sets it first thing in onCreate.
 */
public class ContextProvider {

    public static final ContextProvider instance = new ContextProvider();

    public Context context;

    public static ContextProvider getInstance() {
        return instance;
    }
}
