/*
 * Started when a notification built by PushNotifier is tapped. It reads the action name and action
 * content extras and may log an analytics event. It then hands the action to a dispatcher marked
 * as coming from a notification, and stops itself. It offers no binding interface.
 */
package com.velviria.push.core.notify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.velviria.core.action.messagehandle.ActionDispatcher;
import com.velviria.push.core.PushCoordinator;
import oms.mmc.span.StatisticsHelper;

public class NotifyManagerIntentService extends Service {
    private String actionName;
    private String actionContent;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 从intent里面拿数据
        actionName = intent.getStringExtra("action");
        actionContent = intent.getStringExtra("actioncontent");

        // The analytics event is sent only when an event point name is configured, with the action
        // content as its value.
        if (!TextUtils.isEmpty(PushCoordinator.ANALYTICS_POINT)) {
            StatisticsHelper.onEvent(getApplicationContext(), PushCoordinator.ANALYTICS_POINT, actionContent);
        }

        // 在这里处理客户要处理的事情
        ActionDispatcher dispatcher = new ActionDispatcher();
        dispatcher.setNotification(true);
        dispatcher.setiMessageHandlerBiz(PushCoordinator.getInstance().getCustomerMagHandler());
        dispatcher.dealAction(this, actionName, actionContent);
        // Stopping right after dispatch keeps the service alive for just this one command.
        this.stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
