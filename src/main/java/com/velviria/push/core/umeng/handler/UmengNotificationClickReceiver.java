/*
 * Reacts to Umeng notification clicks; the launch, URL and activity paths just defer to the SDK,
 * while custom actions are counted and dispatched. A custom-action click fires the analytics point
 * event, a titled click event and the generic click statistics, then dispatches through an
 * ActionDispatcher marked as a notification and tags the channel as Umeng.
 */
package com.velviria.push.core.umeng.handler;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.core.action.messagehandle.ActionDispatcher;
import com.velviria.push.core.PushCoordinator;
import com.velviria.push.core.stats.StatsReporter;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import oms.mmc.pay.appinfo.AppUtils;
import oms.mmc.span.StatisticsHelper;

/**
 * USING: 友盟推送通知点击后的回调处理类。
 *
 */
public class UmengNotificationClickReceiver extends UmengNotificationClickHandler {

    @Override
    public void launchApp(Context context, UMessage uMessage) {
        super.launchApp(context, uMessage);
    }

    @Override
    public void openUrl(Context context, UMessage uMessage) {
        super.openUrl(context, uMessage);
    }

    @Override
    public void openActivity(Context context, UMessage uMessage) {
        super.openActivity(context, uMessage);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
        super.dealWithCustomAction(context, uMessage);
        Map<String, String> extra = uMessage.extra;
        // Without extras or with an empty action, the method returns before any statistics, so
        // such clicks go uncounted.
        if (extra == null) return;
        String action = extra.get("action");
        if(TextUtils.isEmpty(action)) return;
        String actionContent = extra.get("actioncontent");
        String bigImgUrl = extra.get("bigimgurl");

        if(!TextUtils.isEmpty(PushCoordinator.ANALYTICS_POINT)) {
            StatisticsHelper.onEvent(context, PushCoordinator.ANALYTICS_POINT, actionContent);
        }
        if(!TextUtils.isEmpty(uMessage.title)){
            StatisticsHelper.onEvent(context, "umeng_push_click", uMessage.title);
        }
        // Counted as a normal-channel click; the system variant is never used in this class.
        StatsReporter.click(context, false);
        ActionDispatcher actionDispatcher = new ActionDispatcher();
        actionDispatcher.setNotification(true);
        actionDispatcher.setiMessageHandlerBiz(PushCoordinator.getInstance().getCustomerMagHandler());
        actionDispatcher.dealAction(context, action, actionContent);
        AppUtils.setChannelName("友盟");
    }

}
