/*
 * Staggered grid manager that changes only how it smooth-scrolls to a position. Both constructors
 * pass straight through to StaggeredGridLayoutManager.
 */
package oms.mmc.android.fast.framwork.widget.rv.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import oms.mmc.android.fast.framwork.widget.rv.manager.scroll.SmoothScrollHelper;

public class FastScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public FastScrollStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public FastScrollStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // State is unused. A new SmoothScrollHelper is made per call and given the RecyclerView,
        // this manager and the target position.
        new SmoothScrollHelper().smoothScrollToPosition(recyclerView, this, position);
    }
}
