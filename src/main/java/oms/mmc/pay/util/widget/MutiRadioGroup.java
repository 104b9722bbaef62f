/*
 * A RadioGroup that lets radio buttons sit one level down inside nested layouts, which the stock
 * group does not manage. When a child layout is added, each RadioButton directly inside it gets a
 * touch listener. That listener checks the button, unchecks every other button through
 * checkRadioButton, and reports to the listener saved by setOnCheckedChangeListener. getCheckId
 * searches the same two levels for the checked button.
 */
package oms.mmc.pay.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MutiRadioGroup extends RadioGroup {

    /**
     * Kept here and not passed to super, so RadioGroup's own check-change events never reach it.
     * Only the touch listeners invoke it.
     */
    private OnCheckedChangeListener checkedChangeListener;


    public MutiRadioGroup(Context context) {
        super(context);
    }

    public MutiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // Only buttons already inside the child layout when it is added are wired, and only its
        // direct children. Buttons added to that layout later, or nested deeper, get no listener.
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof RadioButton) {
                    final RadioButton radioButton = (RadioButton) view;
                    // Returning true consumes every touch event, including the down, so the button
                    // checks on touch down and its normal click handling does not run. The
                    // listener may fire several times in one gesture.
                    radioButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            radioButton.setChecked(true);
                            // Needed because RadioGroup only unchecks direct RadioButton children,
                            // and these buttons are nested.
                            checkRadioButton(radioButton);
                            if (checkedChangeListener != null) {
                                checkedChangeListener.onCheckedChanged(MutiRadioGroup.this, radioButton.getId());
                            }
                            return true;
                        }
                    });
                }
            }
        }

        super.addView(child, index, params);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Walks direct children and one level of nested layouts, checking the button that is the same
     * object and unchecking all others. A null argument, or a button not reached, leaves every
     * reached button unchecked.
     */
    public void checkRadioButton(RadioButton radioButton) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton radioButton1 = (RadioButton) view;
                if (view == radioButton) {
                    radioButton1.setChecked(true);
                } else {
                    radioButton1.setChecked(false);
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int j = 0; j < count; j++) {
                    View cView = viewGroup.getChildAt(j);
                    if (cView instanceof RadioButton) {
                        RadioButton radioButton1 = (RadioButton) cView;
                        if (radioButton1 == radioButton) {
                            radioButton1.setChecked(true);
                        } else {
                            radioButton1.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * An id that does not resolve to a RadioButton is ignored.
     */
    public void checkRadioButton(int resId) {
        View view = findViewById(resId);
        if (view instanceof RadioButton) {
            checkRadioButton((RadioButton) view);
        }
    }

    /**
     * Returns the id of the first checked button in child order across the same two levels, or 0
     * when none is checked.
     */
    public int getCheckId() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton radioButton1 = (RadioButton) view;
                if (radioButton1.isChecked()) {
                    return radioButton1.getId();
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int j = 0; j < count; j++) {
                    View cView = viewGroup.getChildAt(j);
                    if (cView instanceof RadioButton) {
                        RadioButton radioButton1 = (RadioButton) cView;
                        if (radioButton1.isChecked()) {
                            return radioButton1.getId();
                        }
                    }
                }
            }
        }
        return 0;
    }
}
