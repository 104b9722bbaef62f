/*
 * Supplies ProgressWaitDialog instances to the WaitDialogCreator base, building a new dialog for
 * the given Activity on every call.
 */
package oms.mmc.factory.wait.dialog;

import android.app.Activity;

import androidx.annotation.Nullable;

import oms.mmc.factory.wait.WaitDialogCreator;
import oms.mmc.factory.wait.progress.ProgressWaitDialog;

public class ProgressDialogCreator extends WaitDialogCreator<ProgressWaitDialog> {
    @Override
    public ProgressWaitDialog onCreateDialog(Activity activity, @Nullable CharSequence message) {
        ProgressWaitDialog progressWaitDialog = new ProgressWaitDialog(activity);
        // A null message leaves the dialog's default message in place instead of passing null to
        // setMessage.
        if (message != null) {
            progressWaitDialog.setMessage(message);
        }
        return progressWaitDialog;
    }
}
