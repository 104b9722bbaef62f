// Stand-in for the bottom-tab home layout (com.moore.bottomtab, origin unknown), written from the
// app's calls. The tabs are the child views given in the layout XML, each with android:tag = the
// tab key; the layout puts a page area above them and shows there the Fragment that the callback
// gives for the selected key (added once, then shown/hidden, through the activity's
// FragmentManager). A tab's unread tip is a small red badge on its corner.
package com.moore.bottomtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomTabLayout extends LinearLayout {

    public interface HomeBottomTabLayoutCallback {
        void onClickChangeTab(int index, String key);

        Fragment getFragmentByTag(String tag);
    }

    private final List<String> keys = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private final List<TextView> tips = new ArrayList<>();
    private FrameLayout pageArea;
    private LinearLayout tabBar;
    private HomeBottomTabLayoutCallback callback;
    private int currentIndex = -1;

    public HomeBottomTabLayout(Context context) {
        this(context, null);
    }

    public HomeBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            children.add(getChildAt(i));
        }
        removeAllViews();

        pageArea = new FrameLayout(getContext());
        pageArea.setId(android.R.id.tabcontent);
        addView(pageArea, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        tabBar = new LinearLayout(getContext());
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (View child : children) {
            Object tag = child.getTag();
            if (tag == null) {
                continue;
            }
            final int index = keys.size();
            keys.add(tag.toString());
            FrameLayout cell = new FrameLayout(getContext());
            cell.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView tip = new TextView(getContext());
            tip.setTextColor(Color.WHITE);
            tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            tip.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            tip.setBackground(dot);
            tip.setMinWidth(dp(8));
            tip.setMinHeight(dp(8));
            tip.setVisibility(GONE);
            cell.addView(tip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            cell.setOnClickListener(v -> select(index, true));
            child.setOnClickListener(v -> select(index, true));
            tabBar.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(child);
            tips.add(tip);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setHomeBottomTabLayoutCallback(HomeBottomTabLayoutCallback callback) {
        this.callback = callback;
    }

    /** Shows the tab at index without reporting it as a click. */
    public void initFirstTab(int index) {
        select(index, false);
    }

    public void selectByTag(String key) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            select(index, true);
        }
    }

    public void setUnreadTip(String key, String text, boolean showText) {
        int index = keys.indexOf(key);
        if (index < 0) {
            return;
        }
        TextView tip = tips.get(index);
        tip.setText(showText && text != null ? text : "");
        tip.setVisibility(VISIBLE);
    }

    public void hideUnReadTip(String key) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            tips.get(index).setVisibility(GONE);
        }
    }

    public int getCurrentSelectedIndex() {
        return Math.max(currentIndex, 0);
    }

    public Fragment getCurrentSelectedFragment() {
        if (currentIndex < 0 || callback == null) {
            return null;
        }
        return callback.getFragmentByTag(keys.get(currentIndex));
    }

    private void select(int index, boolean fromClick) {
        if (index < 0 || index >= keys.size()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
        String key = keys.get(index);
        if (callback != null && getContext() instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            for (String other : keys) {
                Fragment fragment = manager.findFragmentByTag(other);
                if (fragment != null && !other.equals(key)) {
                    transaction.hide(fragment);
                }
            }
            Fragment shown = manager.findFragmentByTag(key);
            if (shown == null) {
                shown = callback.getFragmentByTag(key);
                if (shown != null && !shown.isAdded()) {
                    transaction.add(pageArea.getId(), shown, key);
                }
            } else {
                transaction.show(shown);
            }
            transaction.commitAllowingStateLoss();
        }
        currentIndex = index;
        if (fromClick && callback != null) {
            callback.onClickChangeTab(index, key);
        }
    }
}
