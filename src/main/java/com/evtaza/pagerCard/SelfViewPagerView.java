/*
 * Sizes a ViewPager whose pages are RecyclerViews so that its height fits a set number of item
 * rows, unless the default measurement is chosen. setRow supplies the row count, margin source and
 * mode that onMeasure reads. The computed height spec is kept in the static
 * PagerCardState.pagerCardHeight, which all pagers share, and is reused when no items are laid
 * out. Detaching from the window calls PagerCardState.clearTemp.
 */
package com.evtaza.pagerCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class SelfViewPagerView extends ViewPager {

    private int rowCount;
    private boolean useDefaultMeasure = false;
    private ItemMarginProvider itemMarginProvider;
    private PagerCardView pagerCardView;

    public SelfViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shared PagerCardState values are reset whenever this pager leaves the window.
        PagerCardState.clearTemp();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!useDefaultMeasure) {
            if (getChildCount() != 0) {
                View firstChild = getChildAt(0);
                RecyclerView recyclerView = (RecyclerView) getChildAt(0);
                firstChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                // Height spec covers all rows plus a margin above and below each row;
                // it is cached for later measures without laid-out items.
                int heightSpec;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    // Row height comes from the first laid-out item's current height. For example,
                    // with an item height of 100, rowCount 3 and margin 8, the height is 300 + 6 *
                    // 8 = 348, measured EXACTLY.
                    heightSpec = MeasureSpec.makeMeasureSpec(recyclerView.getChildAt(0).getHeight() * rowCount +
                            (rowCount * 2) * itemMarginProvider.getItemMargin(), MeasureSpec.EXACTLY);
                    PagerCardState.pagerCardHeight = heightSpec;
                } else {
                    heightSpec = PagerCardState.pagerCardHeight;
                }

                super.onMeasure(widthMeasureSpec, heightSpec);
            } else {
                if (pagerCardView != null) {
                    String str = "pagerCard的地址为：" + pagerCardView.hashCode() + "，当前viewpager的地址为：" + hashCode();
                }
                // When there are no pages yet, the height comes from the value cached in
                // PagerCardState by an earlier measure.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(PagerCardState.pagerCardHeight, MeasureSpec.EXACTLY));
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Stores the settings that onMeasure reads. Call it before the pager is measured so the custom
     * height uses these values.
     */
    public void setRow(int rowCount, int column, int outMargin, boolean useDefaultMeasure,
                       ItemMarginProvider itemMarginProvider, PagerCardView pagerCardView) {
        this.rowCount = rowCount;
        this.useDefaultMeasure = useDefaultMeasure;
        this.itemMarginProvider = itemMarginProvider;
        this.pagerCardView = pagerCardView;
    }

}
