package com.talvavan.pay.refresh;

import android.view.View;

/**
 * Implemented by callers to veto the refresh bounce animation while the target view can still
 * scroll up.
 */
public interface ScrollUpChecker {

    /**
     * 判断view是否可以向上滚动,
     * "刷新回弹"动画只有当ScrollUpChecker认为目标view不可向上滚动时才会执行
     *
     * @param target 目标view
     * @return true:可以继续向上滚动, false:不可以向上滚动
     */
    boolean checkCanScrollUp(View target);
}
