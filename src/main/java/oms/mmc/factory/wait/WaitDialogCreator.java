package oms.mmc.factory.wait;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oms.mmc.factory.wait.api.WaitController;
import oms.mmc.factory.wait.api.WaitDialogView;
import oms.mmc.factory.wait.listener.WaitListener;

/**
 * Wait controller built on one dialog, made by {@link #onCreateDialog} for the activity that first
 * asks for it and reused while that activity asks again; another activity gets a new dialog.
 */
public abstract class WaitDialogCreator<T extends Dialog & WaitDialogView> implements WaitController<Dialog> {

    private Application application;
    private T dialog;
    private WeakReference<Activity> host;
    private final List<WaitListener<Dialog>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Makes the dialog shown for {@code activity}; {@code message} may be null.
     */
    public abstract T onCreateDialog(Activity activity, @Nullable CharSequence message);

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public void showWaitDialog(Activity activity) {
        showWaitDialog(activity, null, true);
    }

    @Override
    public void showWaitDialog(Activity activity, int messageId, boolean cancelable) {
        showWaitDialog(activity, activity == null ? null : activity.getString(messageId), cancelable);
    }

    @Override
    public void showWaitDialog(Activity activity, CharSequence message, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && !isHost(activity)) {
            destroyDialog();
        }
        if (dialog == null) {
            dialog = onCreateDialog(activity, message);
            host = new WeakReference<>(activity);
            for (WaitListener<Dialog> listener : listeners) {
                listener.onCreateDialog(dialog, activity, message);
            }
        } else if (message != null) {
            dialog.setMessage(message);
        }
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
            for (WaitListener<Dialog> listener : listeners) {
                listener.onShowWaitDialog();
            }
        }
    }

    @Override
    public void hideWaitDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            for (WaitListener<Dialog> listener : listeners) {
                listener.onHideWaitDialog();
            }
        }
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void addListener(WaitListener<Dialog> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(WaitListener<Dialog> listener) {
        listeners.remove(listener);
    }

    @Override
    public void removeAllListener() {
        listeners.clear();
    }

    @Override
    public boolean isHost(Activity activity) {
        return host != null && activity != null && host.get() == activity;
    }

    @Override
    public void destroyDialog() {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        host = null;
        for (WaitListener<Dialog> listener : listeners) {
            listener.onDestroyDialog();
        }
    }
}
