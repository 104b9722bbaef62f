/*
 * Scroll view that reports over-scroll to one listener by passing on clampedY, which is true when
 * the vertical scroll was held at the end of its range. Over-scroll at scrollY 0 is never
 * reported, so a true value means the bottom end was reached.
 */
package oms.mmc.app.eightcharacters.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BottomScrollView extends ScrollView {

    /**
     * Null until a listener is set; a later call replaces it.
     */
    private OnScrollToBottomListener  scrollListener;

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // scrollY 大于 0 时，把 clampedY 回调出去
        if (scrollY > 0 && scrollListener != null) {
            scrollListener.onScrollBottomListener(clampedY);
        }
    }

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
