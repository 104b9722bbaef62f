package oms.mmc.android.fast.framwork.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 在一个根视图下查找子视图，并缓存找到的结果。
 */
public class ViewFinder {

    private final View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewFinder(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 按 id 查找子视图；找不到时返回 null。
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }
}
