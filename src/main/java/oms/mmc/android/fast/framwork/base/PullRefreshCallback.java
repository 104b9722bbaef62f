/*
 * Two hooks for a pull-to-refresh view P: the first returns a PullRefreshWrapper built around the
 * view, and the second receives a wrapper and a view of that type.
 */
package oms.mmc.android.fast.framwork.base;

import oms.mmc.android.fast.framwork.widget.pull.PullRefreshView;
import oms.mmc.android.fast.framwork.widget.pull.PullRefreshWrapper;

public interface PullRefreshCallback<P extends PullRefreshView> {
    PullRefreshWrapper<P> onInitPullRefreshWrapper(P pullRefreshView);

    void onPullRefreshWrapperReady(PullRefreshWrapper<P> pullRefreshWrapper, P pullRefreshView);
}
