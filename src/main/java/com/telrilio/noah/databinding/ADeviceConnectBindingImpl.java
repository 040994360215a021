/*
 * Concrete binding for a_device_connect that routes taps on allConnect to the view model. Views
 * land in a four-slot array: root at 0, allConnect at 1, topBarContainer at 2 and list at 3. Two
 * dirty bits are used: 0x1 records a new view model and 0x2 records a full invalidation.
 * executeBindings attaches the click listener only when 0x2 is set.
 */
package com.telrilio.noah.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import binding.BindingIds;
import callback.ClickCallback;

import com.telrilio.iwarm4.R;
import com.telrilio.noah.modules.device.connect.DeviceConnectViewModel;

public class ADeviceConnectBindingImpl extends ADeviceConnectBinding implements ClickCallback.ClickHandler {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topBarContainer, 2);
        // Slot 1 is not listed by id, so allConnect reaches bindings[1] through its tag, which the
        // constructor then clears.
        sViewsWithIds.put(R.id.list, 3);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final View.OnClickListener mCallback1;

    public ADeviceConnectBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ADeviceConnectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.view.View) bindings[2]
            );
        this.allConnect.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the listener exists when the first executeBindings
        // attaches it; source id 1 is passed back to _internalCallbackOnClick.
        mCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BindingIds.vm == variableId) {
            setVm((DeviceConnectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(DeviceConnectViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Setting 0x1 alone never reattaches the listener, and it does not need to, because
            // the click handler reads mVm at tap time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes arriving during execution
            // are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After construction the flags are 0x2 and the listener is set; a later setVm leaves only
        // 0x1, so this branch is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.allConnect.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mVm is read once into a local so the null check and the call use the same reference; a
        // tap with no view model does nothing, and sourceId is not consulted.
        DeviceConnectViewModel vm = mVm;
        boolean vmJavaLangObjectNull = false;
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.connectAll();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
