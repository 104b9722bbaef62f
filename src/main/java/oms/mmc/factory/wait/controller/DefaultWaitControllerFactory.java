/*
 * Default factory that pairs each Activity with a DialogWaitController built on
 * ProgressDialogCreator.
 */
package oms.mmc.factory.wait.controller;

import android.app.Activity;

import oms.mmc.factory.wait.DialogWaitController;
import oms.mmc.factory.wait.dialog.ProgressDialogCreator;

public class DefaultWaitControllerFactory implements WaitControllerFactory {
    @Override
    public DialogWaitController madeWaitDialogController(Activity activity) {
        // Each call builds a fresh controller, and nothing is cached between calls.
        return new DialogWaitController(activity, ProgressDialogCreator.class);
    }
}
