/*
 * Builds the DialogWaitController that drives wait dialogs for a given Activity.
 */
package oms.mmc.factory.wait.controller;

import android.app.Activity;

import oms.mmc.factory.wait.DialogWaitController;

public interface WaitControllerFactory {
    DialogWaitController madeWaitDialogController(Activity activity);
}
