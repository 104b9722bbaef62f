/*
 * Empty marker type; the dispatcher's overloads cast it to LifecycleCallbacks.
 */
package oms.mmc.lifecycle.dispatch.listener;

public interface LifecycleListener{
}
