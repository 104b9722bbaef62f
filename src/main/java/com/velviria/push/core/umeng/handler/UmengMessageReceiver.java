/*
 * Handles Umeng messages as they arrive: custom messages are dispatched as actions or shown as
 * big-picture notifications, and notification messages are only counted before the SDK builds
 * them. Every arrival goes through sendArriveBroadcast, which logs arrival events and broadcasts
 * the message fields to listening receivers. Dispatch uses the same ActionDispatcher setup as the
 * Getui path, but with notification set to false.
 */
package com.velviria.push.core.umeng.handler;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velviria.core.action.messagehandle.ActionDispatcher;
import com.velviria.push.core.PushCoordinator;
import com.velviria.push.core.notify.PushNotifier;
import com.velviria.push.core.stats.StatsReporter;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import oms.mmc.pay.appinfo.AppUtils;
import oms.mmc.span.StatisticsHelper;

/**
 * USING: 友盟推送消息处理，用于处理推送到达后的相关操作
 * API PUSH MESSAGE PROCESSING HANDLER
 *
 */
public class UmengMessageReceiver extends UmengMessageHandler {

    /**
     * 有UM_ACTION过来了处理的事物
     * @param context 上下文
     * @param msg 友盟消息对象
     */
    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        super.dealWithCustomMessage(context, msg);
        Map<String, String> extra = msg.extra;
        if (extra == null) {
            // Arrival is still reported when the message carries no extras; only the dispatch is
            // skipped.
            sendArriveBroadcast(context, msg, false);
            return;
        }
        String action = extra.get("action");
        String actionContent = extra.get("actioncontent");
        String bigImgUrl = extra.get("bigimgurl");

        // Sent before the action check, so messages without an action are counted as arrived too.
        sendArriveBroadcast(context, msg, false);
        if(TextUtils.isEmpty(action)) return;


        // The trim check treats a whitespace-only URL like an empty one, so bigimgurl " " falls
        // through to normal dispatch.
        if(!TextUtils.isEmpty(bigImgUrl) && !TextUtils.isEmpty(bigImgUrl.trim())) {
            PushNotifier pushNotifier = new PushNotifier(context, msg, getLargeIcon(context, msg), getSmallIconId(context, msg));
            // The big-picture path returns here, so neither the analytics point event nor the
            // action dispatch runs for it.
            pushNotifier.notifyBigPic();
            return;
        }
        if(!TextUtils.isEmpty(PushCoordinator.ANALYTICS_POINT)) {
            StatisticsHelper.onEvent(context, PushCoordinator.ANALYTICS_POINT, actionContent);
        }

        ActionDispatcher actionDispatcher = new ActionDispatcher();
        actionDispatcher.setNotification(false);
        actionDispatcher.setiMessageHandlerBiz(PushCoordinator.getInstance().getCustomerMagHandler());

        actionDispatcher.dealAction(context, action, actionContent);
        AppUtils.setChannelName("友盟");
    }

    /**
     * 重写此方法可以拦截到悬浮推送的消息
     * @param context   上下文
     * @param msg  消息
     * @return 消息对象
     **/
    @Override
    public Notification getNotification(Context context, UMessage msg) {
        int builder_id = msg.builder_id;
        // Notification-style arrivals are reported with isNotify true before the SDK builds the
        // notification.
        sendArriveBroadcast(context, msg, true);
        Notification notification = super.getNotification(context, msg);
        return notification;
    }

    /**
     * 发送消息到达的广播通知
     * @param context 上下文
     * @param msg 消息
     * @param isNotify 是否以通知形式到达
     */
    private void sendArriveBroadcast(Context context,  UMessage msg, boolean isNotify) {
        if(!TextUtils.isEmpty(msg.title)){
            StatisticsHelper.onEvent(context, "umeng_push_arrive", msg.title);
        }
        Intent intent = new Intent();
        // Receivers must match this action; push_app_name lets them tell which app sent it.
        intent.setAction("com.velviria.umpush.msg.coming");
        Map<String, String> extra = msg.extra;
        if(extra != null && extra.size() > 0){
            String action = extra.get("action");
            String actionContent = extra.get("actioncontent");
            intent.putExtra("action", action);
            intent.putExtra("actioncontent", actionContent);
        }
        // Each arrival also counts as a push show with isSystem false.
        StatsReporter.show(context, false);
        intent.putExtra("push_app_name", context.getPackageName());

        intent.putExtra("titletext", msg.title);
        intent.putExtra("contentext", msg.text);
        intent.putExtra("isNotify", isNotify);
        context.sendBroadcast(intent);
    }

}
