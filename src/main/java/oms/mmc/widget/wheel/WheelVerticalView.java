package oms.mmc.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import oms.mmc.widget.adapter.WheelViewAdapter;

/**
 * Vertical wheel picker: draws the adapter's texts in rows, the current item in the middle between
 * two lines. Dragging or flinging scrolls it and it settles on the nearest item; a tap on a row
 * reports a click. Cyclic wheels wrap around. Subclasses are told of changes, clicks and the start
 * and end of scrolling.
 */
public class WheelVerticalView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private final int itemHeight;

    /** Scroll offset in pixels from the current item, positive when dragged up. */
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(15 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(17 * density);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (isScrollingPerformed) {
                    scroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                int max = 0x7FFFFFFF;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -max, max);
                startScrolling();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int rowsFromCenter = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                if (rowsFromCenter == 0) {
                    notifyClickingListeners(currentItem);
                } else {
                    scrollItems(rowsFromCenter);
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        scrollingOffset = 0;
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(count - 1, index));
            }
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /** Scrolls the wheel by a number of items (negative: towards the first). */
    public void scrollItems(int items) {
        setCurrentItem(currentItem + items);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
    }

    protected void notifyClickingListeners(int position) {
    }

    protected void notifyScrollingStarted() {
    }

    protected void notifyScrollingFinished() {
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingStarted();
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            notifyScrollingFinished();
            isScrollingPerformed = false;
        }
        scrollingOffset = 0;
        invalidate();
    }

    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        int items = scrollingOffset / itemHeight;
        int pos = currentItem + items;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            items = -currentItem;
            pos = 0;
            scrollingOffset = Math.max(scrollingOffset, items * itemHeight - itemHeight / 2);
        } else if (pos >= count) {
            items = count - 1 - currentItem;
            pos = count - 1;
            scrollingOffset = Math.min(scrollingOffset, items * itemHeight + itemHeight / 2);
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - items * itemHeight;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (!cyclic && ((currentItem == 0 && scrollingOffset <= -itemHeight / 2)
                    || (currentItem == getItemsCount() - 1 && scrollingOffset >= itemHeight / 2))) {
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        } else if (isScrollingPerformed && scrollingOffset != 0 && scroller.isFinished()) {
            justify();
        }
    }

    /** Settles the wheel on the nearest item. */
    private void justify() {
        int offset = scrollingOffset;
        if (Math.abs(offset) > itemHeight / 2) {
            scrollItems(offset > 0 ? 1 : -1);
        }
        finishScrolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (80 * getResources().getDisplayMetrics().density);
        }
        int height = itemHeight * visibleItems;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getText(index);
            if (text == null) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight - scrollingOffset;
            Paint paint = i == 0 && Math.abs(scrollingOffset) < itemHeight / 2 ? centerPaint : textPaint;
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, 0, text.length(), x, baseline, paint);
        }
    }
}
