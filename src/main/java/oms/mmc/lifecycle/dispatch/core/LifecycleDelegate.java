package oms.mmc.lifecycle.dispatch.core;

/**
 * The dispatcher a LifecycleFragment forwards its lifecycle to. A fragment reports no onCreate of
 * its own to the listeners: attaching to its activity counts as created, and detaching drops the
 * listeners, since the fragment will not come back.
 */
public class LifecycleDelegate extends LifecycleDispatcher {

    public void onAttach() {
        onCreate();
    }

    public void onDetach() {
        removeAllListener();
    }
}
