/*
 * View binding for base_container, whose root view is itself the container FrameLayout, so
 * rootView and baseContainer hold the same view. Callers get a binding either through an inflate
 * overload or by wrapping an existing view with bind.
 */
package oms.mmc.fast.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import oms.mmc.fast.R;

public final class BaseContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout baseContainer;

    private BaseContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout baseContainer) {
        this.rootView = rootView;
        this.baseContainer = baseContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BaseContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root's layout params are not resolved against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and then adds the view itself when asked. With attachToParent
        // true, parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.base_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseContainerBinding bind(@NonNull View rootView) {
        // Checked explicitly because @NonNull is not enforced at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException for any view that is not a FrameLayout, and the same
        // view fills both fields.
        return new BaseContainerBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }
}
