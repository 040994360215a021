/*
 * Binds the image-list layout to an ImageSelectorViewModel and an ImageListFragment. Setters and
 * LiveData changes only OR bits into mDirtyFlags and request a rebind. executeBindings later takes
 * the bits under the lock, re-reads and re-registers just the LiveData whose bits are set, and
 * pushes the values into the RecyclerView, the preview text and the top bar. Clicks on the folder
 * and preview views come back through _internalCallbackOnClick, which reads the fragment only at
 * click time. The bit meanings are listed in the flag mapping comment at the end of the class.
 */
package com.telrilio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;

import adapter.RecyclerViewBindingAdapter;
import binding.BindingIds;
import callback.ClickCallback;
import event.Event;

/**
 * Also acts as the ClickCallback.Listener for its own two click callbacks, so the click handling
 * can reach mFragment and the bound views.
 */
public class FragmentImageListCommonBindingImpl extends FragmentImageListCommonBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have no binding expression, so their ids are mapped to fixed slots 5, 6 and
        // 7 of the array that mapBindings fills; the constructor reads them from those slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timeLine, 5);
        sViewsWithIds.put(R.id.bottomBar, 6);
        sViewsWithIds.put(R.id.bottomLine, 7);
    }
    // views
    @NonNull
    private final FrameLayout root;
    // listeners
    @Nullable
    private final View.OnClickListener folderClickCallback;
    @Nullable
    private final View.OnClickListener previewClickCallback;

    public FragmentImageListCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 8-slot array from the root's view tree, and the private constructor
        // reads each view back by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentImageListCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData slots this binding observes, matching cases 0 to 3 in
        // onFieldChange; the casts must agree with the view types that mapBindings put in each
        // slot.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[7]
            , (com.telrilio.common.widget.ImageTextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.telrilio.common.widget.TopBar) bindings[2]
            );
        // Clears the tags used to locate these views once they are captured, leaving each view's
        // tag free.
        this.folderView.setTag(null);
        this.list.setTag(null);
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        this.preview.setTag(null);
        this.topBar.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        previewClickCallback = new ClickCallback(this, 2);
        folderClickCallback = new ClickCallback(this, 1);
        // Sets the full-rebind bit so the first executeBindings pass sets listeners and reads
        // every LiveData.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 is part of every mask that executeBindings
                // tests. For example, 0x40 & 0x61 = 0x40, so this one bit makes every block run.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a setter or a LiveData change has not been applied to the
            // views yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare, so the caller can tell that the
        // value was not taken.
        if (BindingIds.fragment == variableId) {
            setFragment((com.telrilio.common.modules.image.select.ImageListFragment) variable);
        }
        else if (BindingIds.vm == variableId) {
            setVm((com.telrilio.common.modules.image.select.ImageSelectorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.telrilio.common.modules.image.select.ImageListFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x10 is in none of the masks in executeBindings, so a new fragment updates no
            // view; it is only read when a click arrives.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable com.telrilio.common.modules.image.select.ImageSelectorViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x20 is in all four LiveData masks, so a new vm (or null) makes the next pass
            // re-read and re-register every LiveData slot.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings.
        // Each case marks only that slot's bit; an unknown slot returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTopRightText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmImageListDataChanged((androidx.lifecycle.LiveData<Event<java.lang.Object>>) object, fieldId);
            case 2 :
                return onChangeVmImageList((androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>>) object, fieldId);
            case 3 :
                return onChangeVmPreviewText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTopRightText(androidx.lifecycle.LiveData<java.lang.String> VmTopRightText, int fieldId) {
        // Only a whole-value change (BindingIds.all) marks the bit. Any other fieldId returns
        // false and leaves the flags untouched.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPreviewText(androidx.lifecycle.LiveData<java.lang.String> VmPreviewText, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmImageList(androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>> VmImageList, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmImageListDataChanged(androidx.lifecycle.LiveData<Event<java.lang.Object>> VmImageListDataChanged, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTopRightTextGetValue = null;
        Event<java.lang.Object> vmImageListDataChangedGetValue = null;
        com.telrilio.common.modules.image.select.ImageSelectorViewModel vm = mVm;
        androidx.lifecycle.LiveData<java.lang.String> vmTopRightText = null;
        java.lang.String vmPreviewText = null;
        androidx.lifecycle.LiveData<Event<java.lang.Object>> vmImageListDataChanged = null;
        androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>> vmImageList = null;
        java.util.List<com.telrilio.common.entries.Image> vmImageListGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> vmPreviewText1 = null;

        // 0x6f is bits 0 to 3 plus vm (0x20) and full rebind (0x40); the fragment bit 0x10 is left
        // out because no view depends on the fragment.
        if ((dirtyFlags & 0x6fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (vm != null) {
                        // read vm.topRightText
                        vmTopRightText = vm.getCompleteTextLiveData();
                    }
                    // Slot 0 is re-registered on every pass that reads it. When vm is null, null
                    // is passed, the earlier observer for the slot is dropped, and setRightText
                    // later receives null.
                    updateLiveDataRegistration(0, vmTopRightText);


                    if (vmTopRightText != null) {
                        // read vm.topRightText.getValue()
                        vmTopRightTextGetValue = vmTopRightText.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (vm != null) {
                        // read vm.imageListDataChanged
                        vmImageListDataChanged = vm.getCloseEventLiveData();
                    }
                    // Slot 1 holds the LiveData from getCloseEventLiveData; its Event value is
                    // passed to setEvent on the list further down.
                    updateLiveDataRegistration(1, vmImageListDataChanged);


                    if (vmImageListDataChanged != null) {
                        // read vm.imageListDataChanged.getValue()
                        vmImageListDataChangedGetValue = vmImageListDataChanged.getValue();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (vm != null) {
                        // read vm.imageList
                        vmImageList = vm.getAllPhotosLiveData();
                    }
                    // Slot 2 holds the LiveData from getAllPhotosLiveData. A null vm or LiveData
                    // leaves vmImageListGetValue null, and setImages is then called with null.
                    updateLiveDataRegistration(2, vmImageList);


                    if (vmImageList != null) {
                        // read vm.imageList.getValue()
                        vmImageListGetValue = vmImageList.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (vm != null) {
                        // read vm.previewText
                        vmPreviewText1 = vm.getPreviewTextLiveData();
                    }
                    // For example, a new value on this slot-3 LiveData makes onFieldChange(3, …)
                    // set 0x8. The next pass matches 0x68 only, so just the preview text is
                    // re-read and set.
                    updateLiveDataRegistration(3, vmPreviewText1);


                    if (vmPreviewText1 != null) {
                        // read vm.previewText.getValue()
                        vmPreviewText = vmPreviewText1.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {

            // The callbacks are final fields created in the constructor, so they are attached only
            // on a full rebind.
            this.folderView.setOnClickListener(folderClickCallback);
            this.preview.setOnClickListener(previewClickCallback);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The image list and the event share the list view but have separate masks, so an
            // event alone does not reset the images and a new list alone does not re-send the
            // event.
            RecyclerViewBindingAdapter.setImages(this.list, vmImageListGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            RecyclerViewBindingAdapter.setEvent(this.list, vmImageListDataChangedGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.preview, vmPreviewText);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Receives the value read from the slot-0 LiveData, or null when vm or that LiveData
            // is null.
            this.topBar.setRightText(vmTopRightTextGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fragment.onViewClick(View)
        // com.telrilio.common.modules.image.select.ImageListFragment != null
        boolean fragmentJavaLangObjectNull = false;
        // com.telrilio.common.modules.image.select.ImageListFragment
        com.telrilio.common.modules.image.select.ImageListFragment fragment = mFragment;



        // The fragment is read from mFragment when the click happens, and a null fragment makes
        // the click do nothing. The bound view field is passed, not callbackArg_0.
        switch(sourceId) {
            case 1: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.onViewClick(this.folderView);
                }
                break;
            }
            case 2: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.onViewClick(this.preview);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.topRightText
        flag 1 (0x2L): vm.imageListDataChanged
        flag 2 (0x4L): vm.imageList
        flag 3 (0x8L): vm.previewText
        flag 4 (0x10L): fragment
        flag 5 (0x20L): vm
        flag 6 (0x40L): null
    flag mapping end*/
}
