/*
 * Two-tab header inflated from view_custon_tab, where each tab is a ConstraintLayout with a text
 * and an indicator image. A click first passes the tab index, 0 or 1, to the OnTabClickListener.
 * It then shows that tab's indicator, hides the other one, and swaps the selected and unselected
 * background and text colours. setCurrentPager applies the same styling from code without calling
 * the listener, and the constructor uses it to start on tab one.
 */
package oms.mmc.app.eightcharacters.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import oms.mmc.app.eightcharacters.R;

public class CustomTabLayoutView extends LinearLayout implements View.OnClickListener {

    private ConstraintLayout tabOneLayout;
    private ConstraintLayout tabTwoLayout;
    private ImageView indicatorOne;
    private ImageView indicatorTwo;
    private TextView tabTextOne;
    private TextView tabTextTwo;
    /**
     * Optional: while it is null, clicks still restyle the tabs but report nothing.
     */
    private OnTabClickListener tabClickListener;

    public CustomTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_custon_tab, this, true);
        tabOneLayout = findViewById(R.id.tabOne);
        tabTwoLayout = findViewById(R.id.tabTwo);
        indicatorOne = findViewById(R.id.tabIndicatorOne);
        indicatorTwo = findViewById(R.id.tabIndicatorTwo);
        tabTextOne = findViewById(R.id.tabTextOne);
        tabTextTwo = findViewById(R.id.tabTextTwo);
        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        // This runs before any listener can be set, so the first selection is styled but not
        // reported.
        setCurrentPager(0);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison: only the two tab containers register this listener, and a click
        // from any other view changes nothing.
        if (v == tabOneLayout) {
            if (tabClickListener != null) {
                // The listener runs before the restyling below, so while it runs the tabs still
                // show the old selection.
                tabClickListener.click(0);
            }
            indicatorTwo.setVisibility(View.INVISIBLE);
            indicatorOne.setVisibility(View.VISIBLE);
            tabOneLayout.setBackgroundColor(getResources().getColor(R.color.tabSelectColor));
            tabTwoLayout.setBackgroundColor(getResources().getColor(R.color.tabUnselectColor));
            tabTextOne.setTextColor(getResources().getColor(R.color.tabSelectTextColor));
            tabTextTwo.setTextColor(getResources().getColor(R.color.tabUnselectTextColor));
        } else if (v == tabTwoLayout) {
            if (tabClickListener != null) {
                tabClickListener.click(1);
            }
            indicatorTwo.setVisibility(View.VISIBLE);
            indicatorOne.setVisibility(View.INVISIBLE);
            tabTwoLayout.setBackgroundColor(getResources().getColor(R.color.tabSelectColor));
            tabOneLayout.setBackgroundColor(getResources().getColor(R.color.tabUnselectColor));
            tabTextTwo.setTextColor(getResources().getColor(R.color.tabSelectTextColor));
            tabTextOne.setTextColor(getResources().getColor(R.color.tabUnselectTextColor));
        }
    }

    /**
     * Any position other than 0 selects tab two. Both branches set the colours and swap the
     * indicators.
     */
    public void setCurrentPager(int position) {
        if (position == 0) {
            indicatorTwo.setVisibility(View.INVISIBLE);
            indicatorOne.setVisibility(View.VISIBLE);
            tabOneLayout.setBackgroundColor(getResources().getColor(R.color.tabSelectColor));
            tabTwoLayout.setBackgroundColor(getResources().getColor(R.color.tabUnselectColor));
            tabTextOne.setTextColor(getResources().getColor(R.color.tabSelectTextColor));
            tabTextTwo.setTextColor(getResources().getColor(R.color.tabUnselectTextColor));
        } else {
            indicatorTwo.setVisibility(View.VISIBLE);
            indicatorOne.setVisibility(View.INVISIBLE);
            tabTwoLayout.setBackgroundColor(getResources().getColor(R.color.tabSelectColor));
            tabOneLayout.setBackgroundColor(getResources().getColor(R.color.tabUnselectColor));
            tabTextTwo.setTextColor(getResources().getColor(R.color.tabSelectTextColor));
            tabTextOne.setTextColor(getResources().getColor(R.color.tabUnselectTextColor));
        }
    }

    public interface OnTabClickListener {
        void click(int position);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }
}
