/*
 * Linear layout manager that differs from LinearLayoutManager only in how it smooth-scrolls to a
 * position. The constructors pass straight through, and smoothScrollToPosition hands the work to
 * SmoothScrollHelper.
 */
package oms.mmc.android.fast.framwork.widget.rv.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.android.fast.framwork.widget.rv.manager.scroll.SmoothScrollHelper;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public FastScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FastScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // State is ignored. Each call creates a new SmoothScrollHelper and passes it the
        // RecyclerView, this manager and the position.
        new SmoothScrollHelper().smoothScrollToPosition(recyclerView, this, position);
    }
}
