/*
 * Shows one tab per page of a ViewPager's adapter in a horizontally scrolling row, and keeps the
 * row, its indicator and the pager in step. setViewPager builds the tabs once from the adapter and
 * installs an inner page-change listener. That listener moves the strip's indicator, scrolls the
 * row so the current tab stays in view, marks the selected tab, and then forwards each event to
 * the listener given through setOnPageChangeListener. Tab clicks go the other way, turning a
 * tapped tab into setCurrentItem on the pager. Custom tab layouts, even widths and content
 * descriptions are read only while tabs are built, so they must be set before setViewPager.
 */
package oms.mmc.app.eightcharacters.widget.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import oms.mmc.app.eightcharacters.R;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Content descriptions keyed by tab index; an index with no entry leaves that tab's
     * description unset.
     */
    private SparseArray<String> contentDescriptions = new SparseArray<>();
    /**
     * Zero means no custom layout, so populateTabStrip falls back to createDefaultTabView.
     */
    private int customTabLayoutId;
    private int customTabTitleId;
    private boolean distributeEvenly;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int selectedPosition = 0;
    private final SlidingTabStrip tabStrip;
    /**
     * Pixels left to the left of a scrolled-to tab so part of the previous tab stays visible;
     * 24dp, e.g. 48px at density 2.
     */
    private int titleOffset;
    private ViewPager viewPager;

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Forwards pager events to the strip and then to the outer listener. It takes the pager's
     * single listener slot, which is why callers register through setOnPageChangeListener instead.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last scroll state reported by the pager, used by onPageSelected to tell a settled
         * selection from one still moving.
         */
        private int scrollState;

        private PageChangeListener() {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = SlidingTabLayout.this.tabStrip.getChildCount();
            // Ignores positions outside the built tabs, e.g. when the adapter's count changes
            // without setViewPager being called again.
            if (tabCount != 0 && position >= 0 && position < tabCount) {
                SlidingTabLayout.this.tabStrip.setSelectedIndicatorPosition(position, positionOffset);
                View selectedTitle = SlidingTabLayout.this.tabStrip.getChildAt(position);
                // The scroll offset follows the drag: with a 200px-wide tab at positionOffset
                // 0.25, the row scrolls 50px past that tab's left edge.
                SlidingTabLayout.this.scrollToTab(position, selectedTitle != null ? (int) (((float) selectedTitle.getWidth()) * positionOffset) : 0);
                if (SlidingTabLayout.this.pageChangeListener != null) {
                    SlidingTabLayout.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
            if (SlidingTabLayout.this.pageChangeListener != null) {
                SlidingTabLayout.this.pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        public void onPageSelected(int position) {
            int i = 0;
            // Only when the pager is idle (state 0) does this jump the indicator and scroll;
            // during a drag or settle, onPageScrolled already moves them frame by frame.
            if (this.scrollState == 0) {
                SlidingTabLayout.this.tabStrip.setSelectedIndicatorPosition(position, 0.0f);
                SlidingTabLayout.this.scrollToTab(position, 0);
            }
            // Marks exactly one tab as selected, so state-based text colors such as the default
            // view's color state list switch to the new page.
            while (i < SlidingTabLayout.this.tabStrip.getChildCount()) {
                SlidingTabLayout.this.tabStrip.getChildAt(i).setSelected(position == i);
                i++;
            }
            if (SlidingTabLayout.this.pageChangeListener != null) {
                SlidingTabLayout.this.pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Maps a click back to a page by identity: the tab's index among the strip's children becomes
     * the pager item. A view not found in the strip does nothing.
     */
    private class TabClickListener implements OnClickListener {
        private TabClickListener() {
        }

        public void onClick(View v) {
            int i = 0;
            while (i < SlidingTabLayout.this.tabStrip.getChildCount()) {
                if (v == SlidingTabLayout.this.tabStrip.getChildAt(i)) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(i);
                    return;
                }
                i++;
            }
        }
    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fill viewport lets the strip stretch to the full width when the tabs are narrower than the
     * view, which even distribution depends on.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        this.titleOffset = (int) (24.0f * getResources().getDisplayMetrics().density);
        this.tabStrip = new SlidingTabStrip(context);
        // The strip is this scroll view's only child and holds the tab views.
        addView(this.tabStrip, -1, -2);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabStrip.setCustomColorizer(tabColorizer);
    }

    /**
     * Must be called before setViewPager; a later call affects only tabs built by a later
     * setViewPager.
     */
    public void setContentDescription(int i, String desc) {
        this.contentDescriptions.put(i, desc);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Replaces any custom colorizer; see the strip's setter.
     */
    public void setSelectedIndicatorColors(int... colors) {
        this.tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        this.customTabLayoutId = layoutResId;
        this.customTabTitleId = textViewId;
    }

    /**
     * Clearing the strip first means a repeated call rebuilds the tabs instead of appending a
     * second set. The pager must already have an adapter, because populateTabStrip reads its count
     * and titles straight away. Passing null only clears the tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        this.tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            addGlobalLayoutListener();
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Reports the pager's starting page once: the listener removes itself on the first global
     * layout, records the current item in selectedPosition and calls the outer listener's
     * onPageSelected with it.
     */
    private void addGlobalLayoutListener() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    SlidingTabLayout.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    SlidingTabLayout.this.selectedPosition = SlidingTabLayout.this.viewPager.getCurrentItem();
                    if (SlidingTabLayout.this.pageChangeListener != null) {
                        SlidingTabLayout.this.pageChangeListener.onPageSelected(SlidingTabLayout.this.selectedPosition);
                    }
                }
            });
        }
    }

    /**
     * Protected so subclasses can supply a different default tab. The theme's selectable
     * background gives touch feedback, and the color state list lets the text color follow the
     * selected state set in onPageSelected. Padding is 16dp on every side, e.g. 32px at density 2.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(17);
        textView.setTextSize(2, 13.0f);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setTextColor(getResources().getColorStateList(R.color.eightcharacters_tv_table_title_text_color));
        textView.setAllCaps(true);
        int padding = (int) (16.0f * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * For each adapter page, builds a tab from the custom layout when one is set and otherwise a
     * default TextView, then sets its title, click listener, optional description and selection.
     * With a custom layout, the title goes to the view with customTabTitleId, or to the root
     * itself when the root is a TextView.
     */
    private void populateTabStrip() {
        PagerAdapter adapter = this.viewPager.getAdapter();
        OnClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabTitleView = null;
            View tabView = null;
            if (this.customTabLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(this.customTabLayoutId, this.tabStrip, false);
                tabTitleView = tabView.findViewById(this.customTabTitleId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            if (this.distributeEvenly) {
                // The cast needs LinearLayout params: the default view sets them, and inflating
                // with tabStrip as parent supplies them for custom layouts. Zero width with weight
                // 1 splits the strip's width equally among the tabs.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1.0f;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            String desc = this.contentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }
            this.tabStrip.addView(tabView);
            // Only the pager's current item starts selected; later changes come from
            // onPageSelected.
            if (i == this.viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    /**
     * Scrolls so that the tab's left edge plus any drag offset sits titleOffset pixels from the
     * view's left. The first tab at rest gets no offset, so the row can rest at 0. Example at
     * density 2: a tab at left 300 with offset 0 scrolls to 252.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = this.tabStrip.getChildCount();
        if (tabStripChildCount != 0 && tabIndex >= 0 && tabIndex < tabStripChildCount) {
            View selectedChild = this.tabStrip.getChildAt(tabIndex);
            if (selectedChild != null) {
                int targetScrollX = selectedChild.getLeft() + positionOffset;
                if (tabIndex > 0 || positionOffset > 0) {
                    targetScrollX -= this.titleOffset;
                }
                scrollTo(targetScrollX, 0);
            }
        }
    }

    /**
     * Restores the row's scroll to the pager's current page each time the view is attached to a
     * window.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.viewPager != null) {
            scrollToTab(this.viewPager.getCurrentItem(), 0);
        }
    }
}
