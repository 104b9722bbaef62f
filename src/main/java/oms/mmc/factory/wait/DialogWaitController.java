/*
 * Holds one dialog WaitController, created by reflection from a class and initialised with the
 * activity's Application, which is kept instead of the activity. ProgressDialogCreator is the
 * default.
 */
package oms.mmc.factory.wait;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import oms.mmc.factory.wait.api.WaitController;
import oms.mmc.factory.wait.api.WaitManager;
import oms.mmc.factory.wait.dialog.ProgressDialogCreator;

/**
 *
 * Dialog 加载框控制类
 */
public class DialogWaitController implements WaitManager<Dialog> {
    private Application application;
    private WaitController<Dialog> waitIml;

    public DialogWaitController(Activity activity) {
        this(activity, ProgressDialogCreator.class);
    }

    public DialogWaitController(Activity activity,
                                Class waitClazz) {
        this.application = activity.getApplication();
        setWaitIml(waitClazz);
    }

    @Override
    public void setWaitIml(WaitController<Dialog> waitIml) {
        this.waitIml = waitIml;
    }

    @Override
    public void setWaitIml(Class<? extends WaitController<Dialog>> waitIml) {
        // Only this class-based overload clears the outgoing controller's listeners. Setting an
        // instance directly does not clear them.
        if (this.waitIml != null) {
            this.waitIml.removeAllListener();
        }
        this.waitIml = parseIml(waitIml);
    }

    @Override
    public WaitController<Dialog> getWaitIml() {
        return waitIml;
    }

    @Override
    public WaitController<Dialog> parseIml(Class<? extends WaitController<Dialog>> waitIml) {
        if (waitIml == null) {
            throw new IllegalArgumentException("waitIml must not null");
        } else {
            WaitController<Dialog> entity = null;
            // The class needs a public no-argument constructor. Failures are only printed: if
            // instantiation throws, null is returned and stored, and if init throws, the
            // uninitialised instance is returned.
            try {
                waitIml.getDeclaredConstructor().setAccessible(true);
                entity = waitIml.newInstance();
                entity.init(application);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entity;
        }
    }

    @Override
    public Application getApplication() {
        return application;
    }
}
