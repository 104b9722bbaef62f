// Stand-in for the NetEase QiYu customer-service SDK (com.qiyukf.unicorn), written from the app's calls.
// No chat service exists here: init only marks the SDK ready, and opening the service screen shows nothing
// (it keeps the opened session and user info for checks).
package com.qiyukf.unicorn.api;

import android.content.Context;

public final class Unicorn {

    private static boolean initialized;
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    /** Marks the SDK ready; no connection is made. options may be null. */
    public static synchronized void init(Context context, String appKey, YSFOptions options,
                                         UnicornImageLoader imageLoader) {
        initialized = true;
    }

    /** False until init has been called. */
    public static synchronized boolean isServiceAvailable() {
        return initialized;
    }

    /** Keeps the user info for the next session. */
    public static synchronized void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    private static String openedTitle;
    private static ConsultSource openedSource;

    /** Shows nothing: there is no service screen in the stand-in; it keeps the session it was asked to open. */
    public static synchronized void openServiceActivity(Context context, String title, ConsultSource source) {
        openedTitle = title;
        openedSource = source;
    }

    /** Stand-in only, for checks: the title of the last session opened, or null */
    public static synchronized String openedTitle() {
        return openedTitle;
    }

    /** Stand-in only, for checks: the source of the last session opened, or null */
    public static synchronized ConsultSource openedSource() {
        return openedSource;
    }

    /** Stand-in only, for checks: the user info last set, or null */
    public static synchronized YSFUserInfo userInfo() {
        return userInfo;
    }
}
