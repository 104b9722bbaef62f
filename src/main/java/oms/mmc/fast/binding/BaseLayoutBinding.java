/*
 * Abstract data binding for base_data_binding_layout with three variables: a ViewModel, a
 * RecyclerView adapter and an item decoration. Subclasses implement the setters, and the getters
 * here read the protected fields those setters fill. The static inflate and bind methods hand this
 * layout id to ViewDataBinding, which resolves it through the registered DataBinderMapper;
 * DataBinderMapperImpl answers with a BaseLayoutBindingImpl.
 */
package oms.mmc.fast.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.fast.R;

public abstract class BaseLayoutBinding extends ViewDataBinding {
    /**
     * Protected so that subclass setters can store into these fields directly.
     */
    protected ViewModel vm;
    protected RecyclerView.Adapter adapter;
    protected RecyclerView.ItemDecoration itemDecoration;

    protected BaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            ) {
        // _localFieldCount is the number of observable fields the binding tracks, and
        // BaseLayoutBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

    @Nullable
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public abstract void setItemDecoration(@Nullable RecyclerView.ItemDecoration itemDecoration);

    @Nullable
    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public abstract void setVm(@Nullable ViewModel vm);

    @Nullable
    public ViewModel getVm() {
        return vm;
    }

    @NonNull
    public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null unless one was set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attaching. The cast relies on the mapper returning a
        // BaseLayoutBinding for this layout id.
        return (BaseLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.base_data_binding_layout, null, false, component);
    }
    @NonNull
    @Deprecated
    public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BaseLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.base_data_binding_layout, root, attachToRoot, component);
    }
    public static BaseLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BaseLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The mapper checks the root tag, and a tag other than "layout/base_data_binding_layout_0"
        // throws IllegalArgumentException there.
        return (BaseLayoutBinding)ViewDataBinding.bind(component, view, R.layout.base_data_binding_layout);
    }
}
