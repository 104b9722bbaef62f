/*
 * Declares the object a FastUIHost hands its screen work to. It is bound to a host through
 * attachUIIml, follows onCreate and onDestroy, and exposes UI-thread posting, layout steps, view
 * lookup, the wait manager, the window and status-bar switches. Only the contract is declared
 * here, so no call order between these steps is fixed.
 */
package oms.mmc.android.fast.framwork.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import oms.mmc.android.fast.framwork.util.ViewFinder;
import oms.mmc.factory.wait.api.WaitManager;

/**
 * FastUIHost接口的委托类
 *
 */
public interface FastUIDelegate {

    void attachUIIml(FastUIHost host);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    /**
     * 获得Activity对象
     */
    Activity getActivity();

    Handler getUiHandler();

    Handler initUiHandler();

    void post(Runnable action);

    void removeUiHandlerMessage(Runnable action);

    void removeUiHandlerAllMessage();

    void postDelayed(Runnable action, long delayMillis);

    void performFindView();

    void performLayoutBefore();

    void performLayoutView(ViewGroup viewGroup);

    void performLayoutAfter();

    View getContentView();

    View getRootView();

    ViewFinder getViewFinder();

    WaitManager getWaitViewController();
    
    Window getWindow();
    

    /**
     * configStatusBar has no counterpart in FastUIHost, unlike the four status-bar switches below,
     * which the host declares too.
     */
    void configStatusBar();

    void setTranslucentStatusBar();

    void showStatusBar();

    void hideStatusBar();

    void setBlackStatusBar();

}
