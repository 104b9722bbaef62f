package oms.mmc.app.eightcharacters.activity;

import android.app.Activity;
import android.view.View;

import oms.mmc.app.eightcharacters.tools.FunctionJumpController;

/**
 * The consult button of the master introduction: opens the teacher list, as the home's
 * "melterio_teacher" route does (login first when no user is logged in).
 */
class DashiClickListener implements View.OnClickListener {
    private final Activity activity;

    DashiClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FunctionJumpController.getInstance().openModule(activity, "melterio_teacher", "");
    }
}
