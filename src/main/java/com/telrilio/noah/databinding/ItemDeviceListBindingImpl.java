/*
 * Binds one device row. setItem stores the device, sets dirty bit 0x1 and asks for a rebind.
 * executeBindings later writes the area's displayName and the formatted name into the two tagged
 * TextViews. mDirtyFlags, guarded by synchronized(this), records what changed between passes, and
 * invalidateAll forces a full pass through bit 0x4.
 */
package com.telrilio.noah.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BindingIds;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telrilio.iwarm4.R;
import com.telrilio.noah.constant.Area;
import com.telrilio.noah.entries.ReadyConnectDevice;

public class ItemDeviceListBindingImpl extends ItemDeviceListBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, 1 the area and 2 the name (both by tag), 3 clickView.
        sViewsWithIds.put(R.id.clickView, 3);
    }
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;

    public ItemDeviceListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the array once from the root's tagged views and views with ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDeviceListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is watched, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags served only to find the views, so they are cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The flags start with every bit set; this narrows them to 0x4 and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 item, 0x4 full rebind; position has none, as nothing reads it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false and change nothing.
        if (BindingIds.item == variableId) {
            setItem((ReadyConnectDevice) variable);
        }
        else if (BindingIds.position == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(ReadyConnectDevice Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bits are ORed under the lock, so a change made during a pass survives into the next
            // one.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the item property before the rebind is scheduled.
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    public void setPosition(Integer Position) {
        // No expression reads position, so it is only stored.
        this.mPosition = Position;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared in one locked step, so setters running during the pass
            // mark work for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Area itemArea = null;
        java.lang.String itemAreaDisplayName = null;
        java.lang.String itemFormatName = null;
        ReadyConnectDevice item = mItem;

        // 0x5 is item (0x1) or full rebind (0x4); e.g. after invalidateAll the flags are 0x4, and
        // 0x4 & 0x5 is non-zero, so both texts are read.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item or a null area leaves the matching text null, and that null is still
                // written below.
                if (item != null) {
                    // read item.area
                    itemArea = item.getArea();
                    // read item.getFormatName(getRoot().getContext())
                    itemFormatName = item.getFormatName(getRoot().getContext());
                }


                if (itemArea != null) {
                    // read item.area.displayName
                    itemAreaDisplayName = itemArea.getDisplayName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, itemAreaDisplayName);
            TextViewBindingAdapter.setText(this.mboundView2, itemFormatName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
