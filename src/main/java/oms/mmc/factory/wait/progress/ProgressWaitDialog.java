/*
 * Adapts the platform ProgressDialog to WaitDialogView. The text setters, setTitle and
 * DialogInterface all come from ProgressDialog and Dialog, so only the resource-id message setter
 * needs its own body.
 */
package oms.mmc.factory.wait.progress;

import android.app.ProgressDialog;
import android.content.Context;

import oms.mmc.factory.wait.api.WaitDialogView;

/**
 * 最简单的加载框
 */
public class ProgressWaitDialog extends ProgressDialog implements WaitDialogView {
    public ProgressWaitDialog(Context context) {
        super(context);
    }

    public ProgressWaitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setMessage(int id) {
        // The id is resolved through the dialog's context resources, and an unknown id makes
        // getString throw Resources.NotFoundException.
        super.setMessage(getContext().getResources().getString(id));
    }
}
