package oms.mmc.lifecycle.dispatch.listener;

/**
 * Lifecycle events that LifecycleDispatcher forwards from its host activity or fragment.
 */
public interface LifecycleCallbacks {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
