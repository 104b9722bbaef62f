/*
 * Holds the Application and the active WaitController for dialog type T, which is set either as an
 * instance or as a class that parseIml resolves.
 */
package oms.mmc.factory.wait.api;

import android.app.Application;

public interface WaitManager<T> {
    Application getApplication();


    void setWaitIml(WaitController<T> waitController);

    void setWaitIml(Class<? extends WaitController<T>> clazz);


    WaitController<T> getWaitIml();

    WaitController<T> parseIml(Class<? extends WaitController<T>> clazz);
}
