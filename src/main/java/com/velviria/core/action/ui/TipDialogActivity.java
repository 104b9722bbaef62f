package com.velviria.core.action.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.velviria.core.action.R;
import com.velviria.core.action.messagehandle.DefaultActionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开外链前的弹窗提示（action 107）。extra "data" 是外链地址，
 * 或 JSON {"url":"...","title":"...","content":"..."}（标题、内容可省略）。
 * 用户确认后用浏览器打开外链；取消或关闭弹窗即结束。
 */
public class TipDialogActivity extends Activity {

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("data");
        String url = data;
        String title = null;
        String message = null;
        if (data != null && data.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(data);
                url = json.optString("url");
                title = json.optString("title");
                message = json.optString("content");
            } catch (JSONException e) {
                url = null;
            }
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            finish();
            return;
        }
        final String target = url.trim();
        dialog = new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(title) ? getString(R.string.action_tip_title) : title)
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.action_tip_open_url, target) : message)
                .setPositiveButton(R.string.action_tip_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        new DefaultActionHandler().openUrl(TipDialogActivity.this, target);
                    }
                })
                .setNegativeButton(R.string.action_tip_cancel, null)
                .create();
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
