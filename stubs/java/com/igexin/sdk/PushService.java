// Stand-in for the Getui push SDK (com.igexin.sdk), written from the app's calls.
// The Getui core service class handed to PushManager.initialize; it does no work.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
