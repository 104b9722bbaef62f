package oms.mmc.app.eightcharacters.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose buttons may sit in nested rows (for example two LinearLayouts of six
 * months): every RadioButton anywhere below it belongs to one group, so checking one, by a click
 * or by setChecked(true), unchecks the others and reports the new id.
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnMonthCheckedListener {
        /**
         * @param checkedId id of the newly checked button, or -1 after clearCheck
         */
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    /** set while the group itself unchecks the previous button, so that change is not reported */
    private boolean protectFromCheckedChange;
    private OnMonthCheckedListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange) {
                return;
            }
            int id = buttonView.getId();
            if (isChecked) {
                if (checkedId != View.NO_ID && checkedId != id) {
                    setCheckedStateForView(checkedId, false);
                }
                setCheckedId(id);
            } else if (id == checkedId) {
                // The checked button was unchecked from outside: nothing is checked any more.
                checkedId = View.NO_ID;
            }
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachButtons(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        attachButtons(child);
    }

    /**
     * Joins every RadioButton under view to this group. A button that is already checked becomes
     * the checked one (the last found wins, the others are unchecked).
     */
    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked() && button.getId() != checkedId) {
                protectFromCheckedChange = true;
                if (checkedId != View.NO_ID) {
                    setCheckedStateForView(checkedId, false);
                }
                protectFromCheckedChange = false;
                checkedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            protectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            protectFromCheckedChange = false;
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    /**
     * @return id of the checked button, or -1 when none is checked
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Unchecks the checked button; the listener is told -1.
     */
    public void clearCheck() {
        if (checkedId != View.NO_ID) {
            setCheckedStateForView(checkedId, false);
        }
        setCheckedId(View.NO_ID);
    }

    public void setOnCheckedChangeListener(OnMonthCheckedListener listener) {
        onCheckedChangeListener = listener;
    }
}
