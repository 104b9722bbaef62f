/*
 * Receives Getui service callbacks and acts only on pass-through payload messages, turning each
 * one into an action dispatch; every other callback is left empty. A payload is read as a JSON
 * object with "action" and "actioncontent", optionally logged to the shared analytics point, then
 * handed to an ActionDispatcher wired to the coordinator's customer message handler. Finally the
 * app channel name is set to mark Getui as the source.
 */
package com.velviria.push.core.getui.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import com.velviria.core.action.messagehandle.ActionDispatcher;
import com.velviria.push.core.PushCoordinator;

import oms.mmc.pay.appinfo.AppUtils;
import oms.mmc.span.StatisticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推接收消息的地方
 */
public class GetuiMessageService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();

        if (payload != null) {
            // Bytes are decoded with the platform default charset.
            String data = new String(payload);

            try {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException when the key is absent, so a payload without
                // "action" ends in the catch below; the check after it only rejects an empty
                // value.
                String action = jsonObject.getString("action");
                if (TextUtils.isEmpty(action)) return;

                String actionContent = jsonObject.getString("actioncontent");
                if (!TextUtils.isEmpty(PushCoordinator.ANALYTICS_POINT)) {
                    StatisticsHelper.onEvent(context, PushCoordinator.ANALYTICS_POINT, actionContent);
                }
                ActionDispatcher actionDispatcher = new ActionDispatcher();
                // Marked as a notification, unlike the Umeng custom-message path, which dispatches
                // with false.
                actionDispatcher.setNotification(true);
                actionDispatcher.setiMessageHandlerBiz(PushCoordinator.getInstance().getCustomerMagHandler());
                actionDispatcher.dealAction(context, action, actionContent);
                AppUtils.setChannelName("个推");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

}
