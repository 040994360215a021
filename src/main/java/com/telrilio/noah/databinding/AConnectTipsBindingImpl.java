/*
 * Concrete binding for a_connect_tips. The public constructor collects the layout's views into a
 * two-slot array, with slot 0 holding the root LinearLayout and slot 1 the view with id topBar. It
 * then hands the TopBar to the parent and requests a first rebind. No layout expression is
 * applied: executeBindings only clears the dirty flags, and setVm only stores the view model.
 */
package com.telrilio.noah.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BindingIds;

import com.telrilio.common.widget.TopBar;
import com.telrilio.iwarm4.R;
import com.telrilio.noah.modules.device.tips.ConnectTipsViewModel;

public class AConnectTipsBindingImpl extends AConnectTipsBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here index the array from mapBindings, whose size 2 must exceed the highest
        // slot used.
        sViewsWithIds.put(R.id.topBar, 1);
    }
    private final LinearLayout mboundView0;

    public AConnectTipsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AConnectTipsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.telrilio.common.widget.TopBar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializers, so the all-ones starting value of mDirtyFlags is
        // replaced by 0x2 before construction ends.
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
        // Any other variable id is reported as not set by returning false.
        if (BindingIds.vm == variableId) {
            setVm((ConnectTipsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(ConnectTipsViewModel Vm) {
        // Stores the model without dirtying flags or requesting a rebind.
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
