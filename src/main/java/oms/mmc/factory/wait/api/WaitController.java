/*
 * Declares how a wait dialog of type T is managed for an Activity. A controller is set up once
 * with the Application, shows the dialog from a string resource, from text or with no message, and
 * hides or destroys it. It also registers listeners, reports whether the dialog is showing and
 * checks whether an Activity is its host.
 */
package oms.mmc.factory.wait.api;

import android.app.Activity;
import android.app.Application;

import oms.mmc.factory.wait.listener.WaitListener;

/**
 * oms.mmc.factory.wait.api.WaitController
 */
public interface WaitController<T> {
    void init(Application application);


    void showWaitDialog(Activity activity, int messageId, boolean cancelable);


    void showWaitDialog(Activity activity, CharSequence message, boolean cancelable);


    /**
     * 隐藏等待框
     */
    void hideWaitDialog();

    void showWaitDialog(Activity activity);


    boolean isShowing();


    void addListener(WaitListener<T> listener);

    void removeListener(WaitListener<T> listener);


    void removeAllListener();


    boolean isHost(Activity activity);


    void destroyDialog();


}
