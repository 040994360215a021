/*
 * Concrete binding for a_device_control: the constructor gathers the root FrameLayout and three
 * id-matched views into a four-slot array, passes them to the parent and requests a first rebind.
 * No layout expression is applied, since executeBindings only clears the dirty flags and setVm
 * only stores the model.
 */
package com.telrilio.noah.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import binding.BindingIds;

import com.telrilio.iwarm4.R;
import com.telrilio.noah.modules.device.control.DeviceControlViewModel;

public class ADeviceControlBindingImpl extends ADeviceControlBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topBarContainer, 1);
        sViewsWithIds.put(R.id.deviceList, 2);
        // Slots follow this table, not the parent constructor's parameter order, so the casts
        // below take deviceList from slot 2, testInfo from slot 3 and topBarContainer from slot 1.
        // Renumbering one side alone would hand a view to the wrong field or fail the cast.
        sViewsWithIds.put(R.id.test_info, 3);
    }
    private final android.widget.FrameLayout mboundView0;

    public ADeviceControlBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 4 covers slots 0 to 3, with slot 0 being the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ADeviceControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After construction, 0x2 is the only bit this binding sets.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns false for any variable id other than vm.
        if (BindingIds.vm == variableId) {
            setVm((DeviceControlViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(DeviceControlViewModel Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
