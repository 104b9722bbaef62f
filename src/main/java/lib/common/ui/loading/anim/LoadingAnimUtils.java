package lib.common.ui.loading.anim;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Puts a loading spinner over a page and takes it away again.
 */
public final class LoadingAnimUtils {

    private LoadingAnimUtils() {
    }

    /** Adds a centred spinner on top of {@code parent}; returns the added view for {@link #stopLoadingAnim}. */
    public static View startLoadingAnim(Context context, ViewGroup parent) {
        FrameLayout container = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        container.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    /** Removes the view returned by {@link #startLoadingAnim}; does nothing for null. */
    public static void stopLoadingAnim(ViewGroup parent, View loadingView) {
        if (parent != null && loadingView != null) {
            parent.removeView(loadingView);
        }
    }
}
