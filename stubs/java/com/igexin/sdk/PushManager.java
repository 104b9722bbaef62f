// Stand-in for the Getui push SDK (com.igexin.sdk), written from the app's calls.
// No network: it only keeps the state it is given (on/off, alias, tags). No client id is ever
// assigned, because that needs the Getui server, so getClientid stays null.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends Service> serviceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean pushOn = true;
    private boolean serviceRunning;
    private String alias;
    private final List<Tag> tags = new ArrayList<Tag>();
    private String tagSn;
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<? extends Service> userServiceClass) {
        serviceClass = userServiceClass;
        serviceRunning = true;
    }

    public synchronized void registerPushIntentService(Context context,
                                                       Class<? extends GTIntentService> userIntentService) {
        intentServiceClass = userIntentService;
    }

    public synchronized void bindAlias(Context context, String alias) {
        this.alias = alias;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
    }

    public synchronized void stopService(Context context) {
        serviceRunning = false;
    }

    /** Null until registered with the Getui server, which never happens here. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    public synchronized void setTag(Context context, Tag[] tags, String sn) {
        this.tags.clear();
        if (tags != null) {
            for (Tag tag : tags) {
                this.tags.add(tag);
            }
        }
        tagSn = sn;
    }
}
