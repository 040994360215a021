/*
 * Binds one IUnitSelect to a row with a title and a subtitle. setItemUnitSelect stores the item,
 * sets bit 0x1 and requests a rebind; invalidateAll sets bit 0x2. executeBindings then asks the
 * item for its gravity, title and subtitle and applies them to both text views. The subtitle is
 * hidden when it is empty. No observable fields are tracked, so a change inside the item is shown
 * only after the item is set again or the binding is invalidated.
 */
package com.telrilio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BindingIds;

public class ItemDialogSeletBindingImpl extends ItemDialogSeletBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout root;

    public ItemDialogSeletBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDialogSeletBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.subTitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit, and it is inside the 0x3 mask that executeBindings
                // tests.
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
        // Any other id returns false and leaves the item unchanged.
        if (BindingIds.itemUnitSelect == variableId) {
            setItemUnitSelect((com.telrilio.common.entries.utils.IUnitSelect) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemUnitSelect(@Nullable com.telrilio.common.entries.utils.IUnitSelect ItemUnitSelect) {
        this.mItemUnitSelect = ItemUnitSelect;
        synchronized(this) {
            // Sets bit 0x1, which is inside the 0x3 mask, so the next pass re-reads every value
            // from the new item.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.itemUnitSelect);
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
            // Takes and clears the bits under the lock, so a set made during the pass is kept for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingTernaryValueItemUnitSelectSubTitleVisibleGONE = 0;
        int itemUnitSelectGravity = 0;
        com.telrilio.common.entries.utils.IUnitSelect itemUnitSelect = mItemUnitSelect;
        java.lang.String itemUnitSelectSubTitle = null;
        java.lang.String itemUnitSelectTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, gravity stays 0 and both strings stay null.
                // TextUtils.isEmpty(null) is true, so the subtitle is hidden.
                if (itemUnitSelect != null) {
                    // read itemUnitSelect.gravity
                    itemUnitSelectGravity = itemUnitSelect.gravity();
                    // read itemUnitSelect.getTitle(getRoot().getContext())
                    itemUnitSelectTitle = itemUnitSelect.getTitle(getRoot().getContext());
                    // read itemUnitSelect.getSubTitle(getRoot().getContext())
                    itemUnitSelectSubTitle = itemUnitSelect.getSubTitle(getRoot().getContext());
                }


                // read TextUtils.isEmpty(itemUnitSelect.getSubTitle(getRoot().getContext()))
                boolean itemUnitSelectSubTitleJavaLangTextUtilsIsEmptyItemUnitSelectGetSubTitleGetRootGetContext = android.text.TextUtils.isEmpty(itemUnitSelectSubTitle);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemUnitSelectSubTitleJavaLangTextUtilsIsEmptyItemUnitSelectGetSubTitleGetRootGetContext) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(itemUnitSelect.getSubTitle(getRoot().getContext())) ? View.GONE : View.VISIBLE
                androidxDatabindingViewDataBindingTernaryValueItemUnitSelectSubTitleVisibleGONE = (itemUnitSelectSubTitleJavaLangTextUtilsIsEmptyItemUnitSelectGetSubTitleGetRootGetContext) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Both text views get the same gravity from the item. The subtitle is GONE for a null
            // or empty string and VISIBLE for any non-empty one; the title text is set either way.
            this.subTitle.setGravity(itemUnitSelectGravity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitle, itemUnitSelectSubTitle);
            this.subTitle.setVisibility(androidxDatabindingViewDataBindingTernaryValueItemUnitSelectSubTitleVisibleGONE);
            this.title.setGravity(itemUnitSelectGravity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemUnitSelectTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemUnitSelect
        flag 1 (0x2L): null
        flag 2 (0x4L): TextUtils.isEmpty(itemUnitSelect.getSubTitle(getRoot().getContext()))? View.GONE : View.VISIBLE
        flag 3 (0x8L): TextUtils.isEmpty(itemUnitSelect.getSubTitle(getRoot().getContext()))? View.GONE : View.VISIBLE
    flag mapping end*/
}
