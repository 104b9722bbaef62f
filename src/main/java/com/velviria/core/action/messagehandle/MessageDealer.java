package com.velviria.core.action.messagehandle;

import android.content.Context;
import android.content.Intent;

import com.velviria.core.action.ui.PushTipActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDealer {
    public static ActionHandler messageHandlerBiz;

    public static void deal(Context context, String content, ActionHandler handler) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.optInt("id", -1) == 1) {
                messageHandlerBiz = handler;
                Intent intent = new Intent(context, PushTipActivity.class);
                intent.putExtra("actionContent", content);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
