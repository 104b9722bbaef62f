/*
 * Screen started after a crash. It sends the stored logs through ReportManager, then either shows
 * the crash details in debug builds or closes itself after about a second. The throwable arrives
 * as the serializable extra "data".
 */
package oms.mmc.performance.crash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.util.Logger;
import oms.mmc.performance.R;
import oms.mmc.performance.ReportManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadErrorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up, window flags and system UI visibility are changed and the status bar
        // is made transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            Window localWindow = getWindow();
            localWindow.clearFlags(201326592);
            localWindow.getDecorView().setSystemUiVisibility(1280);
            localWindow.addFlags(Integer.MIN_VALUE);
            localWindow.setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_upload_error);

        uploadLogData();

        if (Logger.Debug) {
            showCrashDetails();
        } else {
            // Outside debug builds the screen finishes 1000 ms after creation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * 上传日志数据
     */
    private void uploadLogData() {
        String logData = ReportManager.getInstance().getLogData();
        try {
            // The stored log is a JSON array. When it holds two or more entries and the last one
            // has log_type "start_time", that entry is dropped and the array is written back
            // before the upload. A single entry is left as it is, and JSONArray.remove exists only
            // from API 19, so older devices keep the entry too.
            JSONArray jArr = new JSONArray(logData);
            if (jArr.length() > 1) { //最后一条为启动时间记录时将其移除
                JSONObject logObject = jArr.getJSONObject(jArr.length() - 1);
                String logType = logObject.getString("log_type");
                if ("start_time".equals(logType) && Build.VERSION.SDK_INT >= 19) {
                    jArr.remove(jArr.length() - 1);
                    ReportManager.getInstance().setLogData(jArr);
                }
            }
        } catch (Exception e) {
            // A parse failure is only printed, and the upload below still runs.
            e.printStackTrace();
        }

        ReportManager.getInstance().upLoadData();
    }

    private void showCrashDetails() {
        Throwable ex = (Throwable) getIntent().getSerializableExtra("data");

        if (ex == null) {
            return;
        }

        // Each frame becomes class_method(file). For example, class a.B, method run and file
        // B.java give a.B_run(B.java), with no line number.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ex.toString());
        stringBuilder.append("\n\n");
        for (int i = 0; i < ex.getStackTrace().length; i++) {
            stringBuilder.append(ex.getStackTrace()[i].getClassName());
            stringBuilder.append("_");
            stringBuilder.append(ex.getStackTrace()[i].getMethodName());
            stringBuilder.append("(");

            stringBuilder.append(ex.getStackTrace()[i].getFileName());
            stringBuilder.append(")\n");
        }

        ((LinearLayout) findViewById(R.id.ly_crash)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_crash)).setText(stringBuilder.toString());

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
