/*
 * A horizontal row of seven centered TextViews, built by every constructor, whose text and colors
 * are filled in later by update with one WeekLabel per column.
 */
package oms.mmc.plug.widget.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeekLabelLayout extends LinearLayout {

    public WeekLabelLayout(Context context) {
        super(context);
        initChildViews(context);
    }

    public WeekLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews(context);
    }

    @TargetApi(11)
    public WeekLabelLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initChildViews(context);
    }

    @TargetApi(21)
    public WeekLabelLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initChildViews(context);
    }

    private void initChildViews(Context context) {
        setOrientation(HORIZONTAL);
        // Each column gets a fixed pixel width of one seventh of the screen width, rounded to the
        // nearest pixel: 1080 px gives 154.29 + 0.5, truncated to 154. The layout's own width and
        // padding are not taken into account.
        int childWidth = (int) ((getResources().getDisplayMetrics().widthPixels / 7.0f) + 0.5f);

        for (int i = 0; i < 7; i++) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LayoutParams(childWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            addView(textView);
        }
    }

    /**
     * Labels are applied only when the array has exactly as many entries as there are children,
     * which is seven. A null or differently sized array leaves the current text and colors
     * unchanged.
     */
    public void update(WeekLabel[] labels) {
        int childCount = getChildCount();
        if (labels != null && labels.length == childCount) {
            for (int i = 0; i < childCount; i++) {
                WeekLabel label = labels[i];
                TextView textView = (TextView) getChildAt(i);
                textView.setText(label.label);
                // textColor is resolved as a color resource id through getResources().getColor,
                // not used as a raw color value.
                textView.setTextColor(getResources().getColor(label.textColor));
            }
        }
    }

    /**
     * Holder for one column: the text and the color resource id that update applies.
     */
    public static class WeekLabel {
        public String label;
        public int textColor;
    }
}
