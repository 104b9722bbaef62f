/*
 * Adds a one-time guide view to a FrameLayout and keeps a guide-shown mark in the "GuideName"
 * SharedPreferences file; addGulde only reads that mark, so callers must set it through
 * setFirstGuide to stop later guides.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.view.DownGuideView;

/**
 * 引导图工具类
 */
public class GuideUtils {

    /**
     * 初始化引导图
     *
     * @param rootView 需要添加引导图的View，请确保是FrameLayout
     */
    public static DownGuideView addGulde(View rootView) {
        // 已标记显示过引导图，则不再添加
        if (isFirstGuide()) {
            return null;
        }

        //默认在整个窗口添加view
        if (rootView instanceof FrameLayout) {
            DownGuideView downGuideView = new DownGuideView(rootView.getContext());
            FrameLayout.LayoutParams downlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            downlp.gravity = Gravity.CENTER_HORIZONTAL;
            ((FrameLayout) rootView).addView(downGuideView, downlp);
            downGuideView.setVisibility(View.VISIBLE);
            return downGuideView;
        }
        return null;
    }

    /**
     * Returns true only once the mark has been stored as true, and false if it was never written.
     */
    public static boolean isFirstGuide() {
        return BaseApplication.getContext().getSharedPreferences("GuideName", Context.MODE_PRIVATE).getBoolean("SpGuideMark", false);
    }

    /**
     * Compares a height in pixels with 166dp converted to pixels.
     */
    public static boolean isHideHeight(int height) {
        return height >= CommonUtils.dp2px(166.0F);
    }

    public static void setFirstGuide(boolean firstGuide) {
        // commit writes to disk before returning, unlike apply.
        BaseApplication.getContext().getSharedPreferences("GuideName", Context.MODE_PRIVATE).edit().putBoolean("SpGuideMark", firstGuide).commit();
    }
}
