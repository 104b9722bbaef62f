/*
 * Spinner that calls its item-selected listener even when a setSelection call repeats the current
 * position, which the base AdapterView does not report. lastSelectedPosition holds the position
 * from the latest call to either setSelection overload.
 */
package oms.mmc.app.eightcharacters.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {

    private int lastSelectedPosition = 0;

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (getOnItemSelectedListener() != null) {
            // The id argument is always 0, and the view comes from getChildAt with the adapter
            // position.
            getOnItemSelectedListener().onItemSelected(this, getChildAt(position), position, 0);
        }

        lastSelectedPosition = position;
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
        // Only a repeated position is forwarded here. For example, calling setSelection(2, false)
        // twice notifies on the second call because 2 equals lastSelectedPosition.
        if (position == lastSelectedPosition && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getChildAt(position), position, 0);
        }
        lastSelectedPosition = position;
    }
}
