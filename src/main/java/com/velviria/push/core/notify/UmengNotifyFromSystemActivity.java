/*
 * Handles taps on notifications through the push library's click activity. On creation it shrinks
 * its window to one pixel in the top-left corner and reports a click. When the base class hands
 * over the message, it parses the JSON body and dispatches the action found under extra. The
 * activity finishes on every path through onMessage, so it never stays on screen.
 */
package com.velviria.push.core.notify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velviria.core.action.messagehandle.ActionDispatcher;
import com.velviria.push.core.PushCoordinator;
import com.velviria.push.core.stats.StatsReporter;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONObject;

public class UmengNotifyFromSystemActivity extends UmengNotifyClickActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        String body = i.getStringExtra("body");

        TextUtils.isEmpty(body);

        /**
         * 不影响用户体验：使用setGravity在window指定位置显示,再把窗口大小设为1个像素即可达到隐藏效果
         */
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        // Reported on every creation, independent of whether the body later yields an action.
        StatsReporter.click(this, true);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            try {
                // A body without an extra object leaves jsonObject null; the resulting exception
                // is caught, so the activity simply finishes without dispatching.
                JSONObject jsonObject = new JSONObject(body).optJSONObject("extra");
                String actionName = jsonObject.optString("action");
                String actionContent = jsonObject.optString("actioncontent");
                if (!TextUtils.isEmpty(actionName) && !TextUtils.isEmpty(actionContent)) {
                    ActionDispatcher dispatcher = new ActionDispatcher();
                    dispatcher.setiMessageHandlerBiz(PushCoordinator.getInstance().getCustomerMagHandler());
                    // Marked as not from a notification, unlike the path through
                    // NotifyManagerIntentService.
                    dispatcher.setNotification(false);
                    dispatcher.dealAction(UmengNotifyFromSystemActivity.this, actionName, actionContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the activity after parse errors as well as after a
                // dispatch.
                finish();
            }
        } else {
            finish();
        }
    }
}
