/*
 * Declares what a screen supplies to work with a FastUIDelegate: creating and returning its
 * delegate, layout callbacks, and state save and restore hooks. It also repeats the delegate's
 * handler, wait-dialog and status-bar methods. As a WaitHost it re-declares getWaitViewController
 * and onWaitDialogFactoryReady, which supplies the WaitControllerFactory.
 */
package oms.mmc.android.fast.framwork.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.android.fast.framwork.util.ViewFinder;
import oms.mmc.factory.wait.api.WaitHost;
import oms.mmc.factory.wait.api.WaitManager;
import oms.mmc.factory.wait.controller.WaitControllerFactory;

public interface FastUIHost extends WaitHost {

    FastUIDelegate createFastUIDelegate();

    FastUIDelegate getFastUIDelegate();

    View onLayoutView(LayoutInflater inflater, ViewGroup container);

    /**
     * The four layout callbacks match the delegate's performLayoutBefore, performLayoutView,
     * performFindView and performLayoutAfter by name. onFindView receives the same ViewFinder type
     * the delegate exposes.
     */
    void onLayoutBefore();

    void onFindView(ViewFinder viewFinder);

    void onLayoutAfter();

    void onSaveState(Bundle outState);

    void onRestoreState(Bundle savedInstanceState);

    Handler getUiHandler();

    Handler initUiHandler();

    void post(Runnable action);


    void removeUiHandlerMessage(Runnable action);

    void removeUiHandlerAllMessage();

    void postDelayed(Runnable action, long delayMillis);

    /**
     * This is re-declared from WaitHost with the same signature as FastUIDelegate's getter, so
     * both sides return a WaitManager.
     */
    @Override
    WaitManager getWaitViewController();

    @Override
    public WaitControllerFactory onWaitDialogFactoryReady();

    void showWaitDialog();

    void showWaitDialog(String message);

    void showWaitDialog(String message, boolean cancelable);

    void hideWaitDialog();
    
    void setTranslucentStatusBar();

    void showStatusBar();

    void hideStatusBar();

    void setBlackStatusBar();
}
