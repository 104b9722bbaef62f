/*
 * Lets a child fragment turn the pages of its parent BaseDetailFragment. Pages turn when a
 * NestedScrollView is scrolled to its top or bottom, or through explicit next, previous and go-to
 * calls. Each method finds the parent with getParentFragment and does nothing when there is none
 * or it is not a BaseDetailFragment. Scroll-driven changes are tagged TYPE_SCROLL and can be
 * switched off by the online parameter noneed_scroll; click-driven ones are tagged TYPE_CLICK and
 * are not affected by it.
 */
package oms.mmc.app.eightcharacters.tools;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.fragment.base.BaseDetailFragment;
import oms.mmc.span.OnlineParamManager;

public class PageScrollHelper {
    public static final int TYPE_SCROLL = 1;
    public static final int TYPE_CLICK = 2;
    /**
     * Key of the online parameter; the value "yes" turns off scroll paging.
     */
    public static final String KAY_NEED_SCROLL = "noneed_scroll";

    @Nullable
    private static BaseDetailFragment getParentPage(Fragment fragment) {
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment != null && parentFragment instanceof BaseDetailFragment) {
            return (BaseDetailFragment) parentFragment;
        }
        return null;
    }

    /**
     * 获取后台关于是否关闭滑动翻页的配置
     */
    private static boolean isScrollDisabled() {
        OnlineParamManager manager = OnlineParamManager.getInstance();
        String key = manager.getKey(BaseApplication.getContext(), KAY_NEED_SCROLL, "");
        // Any other value, including the empty default when the key is absent, leaves scroll
        // paging on.
        return !TextUtils.isEmpty(key) && "yes".equals(key);
    }

    @SuppressLint("RestrictedApi")
    private static void updatePageByScroll(Fragment fragment, NestedScrollView scrollView, int scrollY, boolean topEnable, boolean bottomEnable, int offset) {
        if (isScrollDisabled()) {
            return;
        }
        BaseDetailFragment parentPage = getParentPage(fragment);
        // A scrollY of 0 means the view is at its top.
        if (scrollY == 0 && topEnable) {
            if (parentPage != null) {
                parentPage.setPreviousPage(TYPE_SCROLL);
            }
        }
        String s = "scrollY:  " + scrollY + "  getMeasuredHeight:  " + scrollView.getMeasuredHeight() + "   ScrollRange:  " + scrollView.computeVerticalScrollRange();
        // Bottom test: scroll position plus view height plus offset reaching the total content
        // height. Example: with scrollY 900, height 1000, offset 100 and range 2000, 900 + 1000 +
        // 100 = 2000, so the next page is requested; a positive offset lets this fire before the
        // very end. When the content is no taller than the view, both top and bottom fire in one
        // call.
        if (scrollY + scrollView.getMeasuredHeight() + offset >= scrollView.computeVerticalScrollRange() && bottomEnable) {
            if (parentPage != null) {
                parentPage.setNextPage(TYPE_SCROLL);
            }
        }
    }

    public static void setBaseNextPage(Fragment fragment) {
        BaseDetailFragment parentPage = getParentPage(fragment);
        if (parentPage != null) {
            parentPage.setNextPage(TYPE_CLICK);
        }
    }

    public static void setBasePerviousPage(Fragment fragment) {
        BaseDetailFragment parentPage = getParentPage(fragment);
        if (parentPage != null) {
            parentPage.setPreviousPage(TYPE_CLICK);
        }
    }

    public static void setCurPage(Fragment fragment, int i) {
        BaseDetailFragment parentPage = getParentPage(fragment);
        if (parentPage != null) {
            parentPage.setCurPage(i, TYPE_CLICK);
        }
    }

    public static void setTopAndBottom(Fragment fragment, NestedScrollView scrollView, int scrollY, int offSet) {
        updatePageByScroll(fragment, scrollView, scrollY, true, true, offSet);
    }

    public static void setTopAndBottom(Fragment fragment, NestedScrollView scrollView, int scrollY) {
        // Same as the four-argument form with an offset of 0, so the next page fires only once
        // scrollY plus the height reaches the range.
        updatePageByScroll(fragment, scrollView, scrollY, true, true, 0);
    }
}
