package com.talvavan.pay.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the pay screens. A {@link ScrollUpChecker}, when set, decides
 * whether the content can still scroll up (the refresh only starts when it cannot); otherwise the
 * default check of the single child is used.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private ScrollUpChecker scrollUpChecker;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollUpChecker(ScrollUpChecker checker) {
        this.scrollUpChecker = checker;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollUpChecker != null) {
            View target = getChildCount() > 0 ? getChildAt(0) : null;
            return scrollUpChecker.checkCanScrollUp(target);
        }
        return super.canChildScrollUp();
    }
}
