/*
 * Concrete binding for base_data_binding_layout, whose only mapped view is the root FrameLayout.
 * The setters only store their values and never schedule a rebind, and executeBindings only clears
 * the dirty flags, so setting vm, adapter or itemDecoration changes no view by itself. setVariable
 * routes BR ids to those setters, and every access to the dirty flags is synchronized on this.
 */
package oms.mmc.fast.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.fast.BR;

public class BaseLayoutBindingImpl extends BaseLayoutBinding  {

    /**
     * Both tables stay null because there are no included layouts and no extra views with ids, so
     * mapBindings collects only the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout container;

    public BaseLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array with one slot, and slot 0 holds the tagged root FrameLayout
        // that the private constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private BaseLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        Object[] reused = bindings;
        this.container = (FrameLayout) reused[0];
        // Clears the "layout/..._0" tag that was used for mapping, and setRootTag then records
        // this binding on the root.
        this.container.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings resets it
                // to 0.
                mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no view expressions to apply, so a rebind only resets the flags.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int index, Object field, int fieldId) {
        // The switch is empty because no observable fields are tracked (a count of 0), so no field
        // change ever triggers a rebind.
        switch (fieldId) {
        }
        return false;
    }


    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter Adapter) {
        // Only stores the value and requests no rebind, unlike invalidateAll.
        this.adapter = Adapter;
    }


    @Override
    public void setItemDecoration(@Nullable RecyclerView.ItemDecoration ItemDecoration) {
        this.itemDecoration = ItemDecoration;
    }


    @Override
    public void setVm(@Nullable ViewModel Vm) {
        this.vm = Vm;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A value of the wrong type throws ClassCastException in the cast, and an unmatched id
        // returns false so the caller knows it was ignored.
        if (BR.vm == variableId) {
            setVm((ViewModel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        }
        else if (BR.itemDecoration == variableId) {
            setItemDecoration((RecyclerView.ItemDecoration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
