/*
 * Wraps an IScreenLockUI's activity in an inflated ScreenLockSwipeBackLayout. onActivityCreate
 * must run before onPostCreate, which attaches the layout; findViewById returns null until then. A
 * swipe listener makes the activity translucent on edge touch and reports the finished swipe back
 * to the UI once.
 */
package oms.mmc.push.lock.util;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import oms.mmc.push.lock.IScreenLockUI;
import oms.mmc.push.lock.R;
import oms.mmc.push.lock.view.ScreenLockSwipeBackLayout;

public class SwipeBackActivityHelper {
    private IScreenLockUI mUIImpl;
    private ScreenLockSwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(IScreenLockUI uiImpl) {
        this.mUIImpl = uiImpl;
    }

    /**
     * @param id an R.id value
     * @return The view if found or null otherwise.
     */
    public View findViewById(int id) {
        // The layout exists only after onActivityCreate, so earlier lookups return null rather
        // than throwing.
        if (mSwipeBackLayout != null) {
            return mSwipeBackLayout.findViewById(id);
        }
        return null;
    }

    public ScreenLockSwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * Call this method, when activity calls {@link Activity #onCreate(Bundle)} method.
     *
     * @see android.app.Activity
     */
    public void onActivityCreate() {
        // Window and decor backgrounds are made transparent or cleared so the layout itself
        // supplies the only visible background while it is dragged.
        mUIImpl.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mUIImpl.getWindow().getDecorView().setBackgroundDrawable(null);
        mSwipeBackLayout = (ScreenLockSwipeBackLayout)
                LayoutInflater.from(mUIImpl.getActivity()).inflate(R.layout.push_swipe_back_layout, null);
        mSwipeBackLayout.addSwipeListener(new ScreenLockSwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onEdgeTouch(int oritentationEdgeFlag) {
                // Made translucent on edge touch, so whatever lies underneath can show as the page
                // slides.
                ScreenLockUtil.convertActivityToTranslucent(mUIImpl.getActivity());
            }

            @Override
            public void onScrollOverThreshold() {

            }

            @Override
            public void onScrollFinish() {
                mUIImpl.onScrollFinish();
                // The listener removes itself, so onScrollFinish reaches the UI only once per
                // layout.
                mSwipeBackLayout.removeSwipeListener(this);
            }
        });
    }

    /**
     * Call this method, when activity finishes {@link Activity #onPostCreate(Bundle)} method.
     *
     * @see android.app.Activity
     */
    public void onPostCreate() {
        // Throws NullPointerException if onActivityCreate has not run first, because
        // mSwipeBackLayout is still null.
        mSwipeBackLayout.attachToActivity(mUIImpl.getActivity());
    }
}
