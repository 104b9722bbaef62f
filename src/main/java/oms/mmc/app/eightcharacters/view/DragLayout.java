/*
 * RelativeLayout that lets the user drag any child through a ViewDragHelper. onInterceptTouchEvent
 * resets the helper on each down or cancel and lets the helper decide whether to take the gesture.
 * onTouchEvent passes every event to the helper. The callback captures whichever child is touched
 * and clamps its position between the left and top padding and the layout's right and bottom
 * edges.
 */
package oms.mmc.app.eightcharacters.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

public class DragLayout extends RelativeLayout {

    private ViewDragHelper dragHelper;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    public DragLayout(Context context) {
        super(context);
        init();
    }

    public void init(){
        // Sensitivity 1.0f keeps the helper's normal touch slop.
        dragHelper = ViewDragHelper.create(DragLayout.this, 1.0f, new ViewDragCallback());
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        // 水平方向左右移动
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Example: with left padding 16, layout width 1000 and child width 200, a requested
            // left of -30 becomes 16 and 850 becomes 800. Right padding is not subtracted.
            if (getPaddingLeft() > left) {
                return getPaddingLeft();
            } else if ((getWidth() - child.getWidth() < left)) {
                return getWidth() - child.getWidth();
            } else {
                return left;
            }
        }

        // 垂直方向上移动
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The same rule applies vertically: top padding is the minimum and layout height minus
            // child height is the maximum, with no bottom padding.
            if (getPaddingTop() > top) {
                return getPaddingTop();
            } else if ((getHeight() - child.getHeight() < top)) {
                return getHeight() - child.getHeight();
            } else {
                return top;
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // The range is the free space beside the child. A range of zero makes the helper
            // ignore movement on this axis when checking the touch slop.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // 你触摸的是哪个view对象
            return true;// 1.返回true代表你想拖动的是他 2.返回false代表你不想拖动别的view对象
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Cancelling on down clears any leftover drag state before a new gesture starts.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
            dragHelper.cancel();
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true means the layout consumes this event itself, so later events of the
        // gesture reach the helper here as well as through interception.
        dragHelper.processTouchEvent(ev);
        return true;
    }

    /**
     * This only redraws; it does not remeasure or move any child.
     */
    public void resize() {
        invalidate();
    }
}
