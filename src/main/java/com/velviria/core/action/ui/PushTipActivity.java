package com.velviria.core.action.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.velviria.core.action.R;
import com.velviria.core.action.messagehandle.ActionDispatcher;
import com.velviria.core.action.messagehandle.MessageDealer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义事件（action 108，内容里 "id" 为 1）的提示弹窗。extra "actionContent" 是 JSON：
 * {"id":1,"title":"...","content":"...","action":"102","actionContent":"..."}。
 * 用户确认后把 action / actionContent 交给 {@link ActionDispatcher}，
 * 用 {@link MessageDealer#messageHandlerBiz} 处理；没有 action 时只提示。
 */
public class PushTipActivity extends Activity {

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject json = null;
        String content = getIntent().getStringExtra("actionContent");
        if (!TextUtils.isEmpty(content)) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                json = null;
            }
        }
        if (json == null) {
            finish();
            return;
        }
        String title = json.optString("title");
        String message = json.optString("content");
        final String action = json.optString("action");
        final String actionContent = json.optString("actionContent");

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(title) ? getString(R.string.action_tip_title) : title)
                .setMessage(message);
        if (TextUtils.isEmpty(action)) {
            builder.setPositiveButton(R.string.action_tip_ok, null);
        } else {
            builder.setPositiveButton(R.string.action_tip_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    ActionDispatcher dispatcher = new ActionDispatcher();
                    if (MessageDealer.messageHandlerBiz != null) {
                        dispatcher.setiMessageHandlerBiz(MessageDealer.messageHandlerBiz);
                    }
                    dispatcher.dealAction(PushTipActivity.this, action, actionContent);
                }
            });
            builder.setNegativeButton(R.string.action_tip_cancel, null);
        }
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
