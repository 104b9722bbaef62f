package com.velviria.core.share.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.core.action.messagehandle.ActionDispatcher;
import com.velviria.core.launch.R;
import com.velviria.core.share.LaunchGuideManager;
import com.velviria.core.share.data.ImageCache;

/**
 * Full-screen launch picture (guide type 1), shown for "show_time" seconds with a skip button.
 * A tap on the picture runs its action through ActionDispatcher with the manager's handler.
 * Listeners of LaunchGuideManager learn the end through notifyOnLaunchActivityFinish.
 */
public class LaunchActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView skipView;
    private int secondsLeft;
    private boolean shown;
    private boolean notified;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                finish();
            } else {
                updateSkipText();
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final String imgUrl = getIntent().getStringExtra("img_url");
        final String action = getIntent().getStringExtra("action");
        final String actionContent = getIntent().getStringExtra("actioncontent");
        secondsLeft = Math.max(1, getIntent().getIntExtra("show_time", 3));

        Bitmap bitmap = new ImageCache(this).getImage(imgUrl);
        if (bitmap == null) {
            finish();
            return;
        }
        shown = true;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchGuideManager manager = LaunchGuideManager.getInstance();
                if (manager.getOnLaunchCallback() != null) {
                    manager.getOnLaunchCallback().click(LaunchGuideManager.TYPE_ACT);
                }
                ActionDispatcher dispatcher = ActionDispatcher.getInstance();
                dispatcher.setiMessageHandlerBiz(manager.getMessageHandler());
                dispatcher.dealAction(LaunchActivity.this, action, actionContent);
                finish();
            }
        });
        root.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        skipView = new TextView(this);
        skipView.setTextColor(Color.WHITE);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        skipView.setBackgroundColor(0x66000000);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        skipView.setPadding(pad * 2, pad, pad * 2, pad);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(pad * 2, pad * 4, pad * 2, pad * 2);
        root.addView(skipView, skipParams);
        setContentView(root);

        updateSkipText();
        handler.postDelayed(tick, 1000);
        if (LaunchGuideManager.getInstance().getOnLaunchCallback() != null) {
            LaunchGuideManager.getInstance().getOnLaunchCallback().show(LaunchGuideManager.TYPE_ACT);
        }
    }

    private void updateSkipText() {
        skipView.setText(getString(R.string.launch_skip, secondsLeft));
    }

    @Override
    public void finish() {
        handler.removeCallbacks(tick);
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if (!notified) {
            notified = true;
            LaunchGuideManager manager = LaunchGuideManager.getInstance();
            if (shown && manager.getOnLaunchCallback() != null) {
                manager.getOnLaunchCallback().dimiss(LaunchGuideManager.TYPE_ACT);
            }
            manager.notifyOnLaunchActivityFinish(shown);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The picture is closed by the skip button or the timer, as a splash screen is.
    }
}
