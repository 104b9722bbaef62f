package oms.mmc.widget.refresh;

import android.view.View;

/**
 * What a {@link PtrFrameLayout} asks its owner: whether a pull may start a refresh now, and what to
 * do when the refresh begins (the owner calls {@link PtrFrameLayout#refreshComplete()} when done).
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
