/*
 * Shows a full-screen overlay window that lists log text, newest line first, through one lazily
 * created shared instance. add() builds and attaches the view, update() prepends text and relays
 * it out, and removeView() detaches it and clears the window state while keeping the collected
 * text.
 */
package app.device;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.liba_datapick.R;

import app.config.SdkCore;

public class LogWindow {

    /**
     * The holder class is loaded on first getInstance() call, so the single instance is created
     * lazily with thread-safe class initialisation.
     */
    private static class InstanceHolder{
        private static final LogWindow INSTANCE = new LogWindow();
    }

    private TextView logTextView;
    private View floatView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Holds all text shown so far; survives removeView() and is restored on the next add().
     */
    private String logText = "";
    public static LogWindow getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * A no-op while the window is already attached; otherwise builds a new view showing the stored
     * logText.
     */
    public void add(){
        if(windowManager!=null && layoutParams!=null && floatView!=null){
            return;
        }
        Context context = SdkCore.getConfig().getGlobalContext();
        floatView = LayoutInflater.from(context).inflate(R.layout.log_window_view,null);

        logTextView = floatView.findViewById(R.id.tv_log);
        logTextView.setText(logText);

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // API 26 and above require the application-overlay type for windows drawn over other apps;
        // older versions use the phone type.
        if(Build.VERSION.SDK_INT >= 26){
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touchable, so input passes through the overlay to what is
        // underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.gravity = Gravity.TOP;

        // 设置窗口格式
        layoutParams.format = PixelFormat.TRANSLUCENT;

        // 设置窗口宽高
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        //显示视图
        windowManager.addView(floatView,layoutParams);
    }

    private LogWindow(){}

    /**
     * Nulling the fields lets a later add() or update() build the window again.
     */
    public void removeView(){
        if(windowManager!=null && floatView!=null) {
            windowManager.removeView(floatView);
            windowManager = null;
            layoutParams = null;
            floatView = null;
        }
    }

    public void update(String text){
        // When the window is not shown this only creates it, and the text of this call is not
        // added to logText.
        if(floatView ==null || layoutParams ==null || windowManager==null){
            add();
            return;
        }
        // newest entry goes on top
        logText = text + "\n" + logText;
        logTextView.setText(logText);
        windowManager.updateViewLayout(floatView,layoutParams);
    }

}
