package oms.mmc.android.fast.framwork.widget.rv.manager.scroll;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The smooth scroll of the framework's layout managers: scrolls the list to the given position.
 */
public class SmoothScrollHelper {

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }
}
