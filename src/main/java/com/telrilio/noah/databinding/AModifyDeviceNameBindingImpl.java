/*
 * Concrete binding for a_modify_device_name. It locates topBar, deviceName and channelName by id
 * through mapBindings and passes them up in the base class's parameter order. It tracks a
 * dirty-flag word under its own lock. setVariable routes BindingIds.vm to setVm, which only
 * records the model. executeBindings clears the flags without touching any view.
 */
package com.telrilio.noah.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BindingIds;

import com.telrilio.iwarm4.R;

public class AModifyDeviceNameBindingImpl extends AModifyDeviceNameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots are topBar 1, deviceName 2 and channelName 3, with the root LinearLayout at 0. The
        // private constructor therefore passes bindings[3] first, because the base takes
        // channelName first.
        sViewsWithIds.put(R.id.topBar, 1);
        sViewsWithIds.put(R.id.deviceName, 2);
        sViewsWithIds.put(R.id.channelName, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AModifyDeviceNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the bindings array length: the root plus the three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AModifyDeviceNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (com.telrilio.common.widget.TopBar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the tag mapBindings relied on for the root, now that it sits in mboundView0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after every view field is set, so the first requested rebind sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial all-ones value with 0x2, which marks a pending rebind
                // until executeBindings zeroes it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A matching id with an object of another type makes the cast throw ClassCastException
        // rather than return false.
        if (BindingIds.vm == variableId) {
            setVm((com.telrilio.noah.modules.device.modify.name.ModifyDeviceNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.telrilio.noah.modules.device.modify.name.ModifyDeviceNameViewModel Vm) {
        // Only stores the model: no dirty bit is set and no rebind is requested.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock means hasPendingBindings returns false once this runs, even
        // though no view values are written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
