/*
 * Grid layout manager that differs from GridLayoutManager only in how it smooth-scrolls to a
 * position. All three constructors pass straight through to the parent, and smoothScrollToPosition
 * hands the work to SmoothScrollHelper.
 */
package oms.mmc.android.fast.framwork.widget.rv.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.android.fast.framwork.widget.rv.manager.scroll.SmoothScrollHelper;

public class FastScrollGridLayoutManager extends GridLayoutManager {

    public FastScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FastScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FastScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The State argument is not used. A new SmoothScrollHelper is created on each call and
        // given the RecyclerView, this manager and the target position.
        new SmoothScrollHelper().smoothScrollToPosition(recyclerView, this, position);
    }
}
