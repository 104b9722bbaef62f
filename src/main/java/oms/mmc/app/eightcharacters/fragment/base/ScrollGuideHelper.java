/*
 * Runs the same sample-person tip dialog check as BaseFragment.onScrollChange for code that is not
 * inside a BaseFragment. It reads the application context, default preferences and pay service
 * from the activity once, at construction. The activity must be a BaseActivity, or the cast throws
 * ClassCastException.
 */
package oms.mmc.app.eightcharacters.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.widget.NestedScrollView;

import oms.mmc.app.eightcharacters.activity.BaseActivity;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.dialog.LiShiTipDialog;
import oms.mmc.app.eightcharacters.tools.UserTools;

/**
 * 滚动引导帮助者
 */
public class ScrollGuideHelper {
    public SharedPreferences sp;
    protected Context     context;
    protected BaseActivity activity;
    public BaZiPayFragment mPayService;
    private   boolean      shiliDialogShown;
    private   int          scrollHeight = -1;

    public ScrollGuideHelper(Activity activity) {
        this.activity = (BaseActivity) activity;
        context = this.activity.getApplicationContext();
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Captured once; a pay service the activity replaces later is not seen here.
        mPayService = this.activity.getPayService();
    }

    public void dealWithScrollChange(NestedScrollView v, int scrollY, int oldScrollY) {
        if (scrollHeight == -1) {
            // The first child's height is measured on the first call only and then reused as the
            // threshold base.
            scrollHeight = v.getChildAt(0).getMeasuredHeight();
        }
        // Only a downward scroll past scrollHeight / 2.5 counts, for example past 600 px of 1500
        // px of content.
        if (scrollY - oldScrollY > 0 && scrollY > scrollHeight / 2.5) {
            if (!shiliDialogShown && UserTools.isSamplePerson(context)) {//如果是示例，如果在改变的过程中
                if (UserTools.loadAllContactsSize(context) == 1) {//只有这一个示例存在的情况下
                    // Same key as BaseFragment, so views using either class share one limit of two
                    // showings.
                    int showTimes = sp.getInt("shili_dialog_show_times", 0);
                    if (showTimes < 2) {
                        new LiShiTipDialog(activity).show();
                        sp.edit().putInt("shili_dialog_show_times", showTimes + 1).apply();
                        shiliDialogShown = true;
                    }
                }
            }
        }
    }
}
