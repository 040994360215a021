/*
 * Binds the image-preview layout to an ImageSelectorViewModel and an ImagePreviewFragment. Setters
 * and four LiveData slots OR bits into mDirtyFlags. executeBindings then takes the bits, re-reads
 * the marked LiveData and updates the counter text, the preview strip and the status check box.
 * Clicks on the counter text and the status container come back through _internalCallbackOnClick.
 * That method reads the fragment, and for a status click also the current image LiveData, only
 * when the click happens.
 */
package com.telrilio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapter.RecyclerViewBindingAdapter;
import binding.BindingIds;
import callback.ClickCallback;
import preview.ImagePreviewFragment;

import com.telrilio.common.R;

public class FragmentImagePreviewCommonBindingImpl extends FragmentImagePreviewCommonBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the pager has no binding expression, so it is placed in slot 5 of the array from
        // mapBindings.
        sViewsWithIds.put(R.id.list, 5);
    }
    // views
    @NonNull
    private final FrameLayout root;
    @NonNull
    private final TextView counterText;
    @NonNull
    private final FrameLayout statusContainer;
    // listeners
    @Nullable
    private final View.OnClickListener counterClickCallback;
    @Nullable
    private final View.OnClickListener statusClickCallback;

    public FragmentImagePreviewCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 to 4 hold views this binding touches and 5 holds the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentImagePreviewCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four LiveData slots, matching cases 0 to 3 in onFieldChange. The pager, preview list and
        // check box come from slots 5, 4 and 3.
        super(bindingComponent, root, 4
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            );
        // The root, the counter text and the status container are kept private because only this
        // class binds to them.
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        this.counterText = (android.widget.TextView) bindings[1];
        this.counterText.setTag(null);
        this.statusContainer = (android.widget.FrameLayout) bindings[2];
        this.statusContainer.setTag(null);
        this.previewList.setTag(null);
        this.statusCheck.setTag(null);
        setRootTag(root);
        // listeners
        counterClickCallback = new ClickCallback(this, 1);
        statusClickCallback = new ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x40, which every mask in executeBindings contains, so the next pass
                // sets listeners and reads all four slots.
                mDirtyFlags = 0x40L;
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
        // Unknown ids return false and store nothing.
        if (BindingIds.fragment == variableId) {
            setFragment((ImagePreviewFragment) variable);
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
    public void setFragment(@Nullable ImagePreviewFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x10 is in no mask in executeBindings; the fragment is only used when a click
            // arrives.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable com.telrilio.common.modules.image.select.ImageSelectorViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x20 is in every LiveData mask, so a new vm re-reads and re-registers all four
            // slots.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers are those passed to updateLiveDataRegistration in executeBindings;
        // unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSelectedImages((androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>>) object, fieldId);
            case 1 :
                return onChangeVmPreviewTotal((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmPreviewPosition((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeVmPreviewImageStatus((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSelectedImages(androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>> VmSelectedImages, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPreviewTotal(androidx.lifecycle.LiveData<java.lang.Integer> VmPreviewTotal, int fieldId) {
        // Only BindingIds.all marks the bit; other field ids return false.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPreviewPosition(androidx.lifecycle.LiveData<java.lang.Integer> VmPreviewPosition, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPreviewImageStatus(androidx.lifecycle.LiveData<java.lang.Boolean> VmPreviewImageStatus, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so changes that arrive during the pass are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidStringSelectPhotoPreviewLeftTopVmPreviewPositionGetValueVmPreviewTotalGetValue = null;
        java.util.List<com.telrilio.common.entries.Image> vmSelectedImagesGetValue = null;
        com.telrilio.common.modules.image.select.ImageSelectorViewModel vm = mVm;
        androidx.lifecycle.LiveData<java.lang.Integer> vmPreviewPosition = null;
        boolean androidDatabindingViewdatabindingSafeUnboxVmPreviewImageStatusGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Integer> vmPreviewTotal = null;
        java.lang.Integer vmPreviewTotalGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmPreviewImageStatus1 = null;
        java.lang.Integer vmPreviewPositionGetValue = null;
        java.lang.Boolean vmPreviewImageStatusGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.telrilio.common.entries.Image>> vmSelectedImages1 = null;
        int androidDatabindingViewdatabindingSafeUnboxVmPreviewPositionGetValue = 0;

        if ((dirtyFlags & 0x6fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (vm != null) {
                        // read vm.selectedImages
                        vmSelectedImages1 = vm.getSelectedImagesLiveData();
                    }
                    // Slot 0 holds the LiveData from getSelectedImagesLiveData, which feeds the
                    // preview strip.
                    updateLiveDataRegistration(0, vmSelectedImages1);


                    if (vmSelectedImages1 != null) {
                        // read vm.selectedImages.getValue()
                        vmSelectedImagesGetValue = vmSelectedImages1.getValue();
                    }
            }
            // 0x66 covers both the total (0x2) and the position (0x4), because the counter text
            // depends on both. A change to either re-reads both and rebuilds the string.
            if ((dirtyFlags & 0x66L) != 0) {

                    if (vm != null) {
                        // read vm.previewTotal
                        vmPreviewTotal = vm.getSelectedCountLiveData();
                        // read vm.previewPosition
                        vmPreviewPosition = vm.getCurrentPositionLiveData();
                    }
                    // Slots 1 and 2 are both registered with null when vm is null, which drops any
                    // earlier observers.
                    updateLiveDataRegistration(1, vmPreviewTotal);
                    updateLiveDataRegistration(2, vmPreviewPosition);


                    // Example: position 0 and total 3 give safeUnbox(0) + 1 = 1, so the string
                    // resource is formatted with 1 and 3. A null position unboxes to 0 and still
                    // shows 1, while a null total is passed as null.
                    if (vmPreviewTotal != null) {
                        // read vm.previewTotal.getValue()
                        vmPreviewTotalGetValue = vmPreviewTotal.getValue();
                    }
                    if (vmPreviewPosition != null) {
                        // read vm.previewPosition.getValue()
                        vmPreviewPositionGetValue = vmPreviewPosition.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.previewPosition.getValue())
                    androidDatabindingViewdatabindingSafeUnboxVmPreviewPositionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmPreviewPositionGetValue);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.previewPosition.getValue()) + 1
                    androidDatabindingViewdatabindingSafeUnboxVmPreviewPositionGetValue = androidDatabindingViewdatabindingSafeUnboxVmPreviewPositionGetValue + 1;
                    // read @string/select_photo_preview_left_top with position + 1 and vm.previewTotal.getValue()
                    androidStringSelectPhotoPreviewLeftTopVmPreviewPositionGetValueVmPreviewTotalGetValue = counterText.getResources().getString(R.string.select_photo_preview_left_top, androidDatabindingViewdatabindingSafeUnboxVmPreviewPositionGetValue, vmPreviewTotalGetValue);
            }
            // Slot 3 holds the LiveData from getCompleteEnabledLiveData. Its Boolean goes through
            // safeUnbox, so null becomes false.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (vm != null) {
                        // read vm.previewImageStatus
                        vmPreviewImageStatus1 = vm.getCompleteEnabledLiveData();
                    }
                    updateLiveDataRegistration(3, vmPreviewImageStatus1);


                    if (vmPreviewImageStatus1 != null) {
                        // read vm.previewImageStatus.getValue()
                        vmPreviewImageStatusGetValue = vmPreviewImageStatus1.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.previewImageStatus.getValue())
                    androidDatabindingViewdatabindingSafeUnboxVmPreviewImageStatusGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmPreviewImageStatusGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {

            // The callbacks are final fields, so they are attached only on a full rebind.
            this.counterText.setOnClickListener(counterClickCallback);
            this.statusContainer.setOnClickListener(statusClickCallback);
        }
        if ((dirtyFlags & 0x66L) != 0) {

            // Only rebinds when the position, the total, vm or a full rebind is marked; 0x1 or 0x8
            // changes leave the counter alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.counterText, androidStringSelectPhotoPreviewLeftTopVmPreviewPositionGetValueVmPreviewTotalGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // A null list or vm passes null to setImages.
            RecyclerViewBindingAdapter.setImages(this.previewList, vmSelectedImagesGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Receives the unboxed flag, so a null status unchecks the box.
            adapters.CheckedBindingAdapter.setChecked(this.statusCheck, androidDatabindingViewdatabindingSafeUnboxVmPreviewImageStatusGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // viewModel
        com.telrilio.common.modules.image.select.ImageSelectorViewModel vm = mVm;
        // vm current image
        androidx.lifecycle.LiveData<com.telrilio.common.entries.Image> vmCurrentImage = null;
        // vm current image != null
        boolean vmCurrentImageJavaLangObjectNull = false;
        // fragment
        ImagePreviewFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment != null
        boolean fragmentJavaLangObject1Null = false;



        // Case 1 needs only a non-null fragment. Case 2 needs the fragment, the vm and a non-null
        // current-image LiveData; it passes that LiveData's current value, which may be null,
        // together with the check box.
        switch(sourceId) {
            case 1: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.onBackClick();
                }
                break;
            }
            case 2: {
                fragmentJavaLangObject1Null = (fragment) != (null);
                vmJavaLangObjectNull = (vm) != (null);
                if ((fragmentJavaLangObject1Null) && (vmJavaLangObjectNull)) {

                    // The current image is not observed by this binding; it is looked up fresh on
                    // every status click.
                    vmCurrentImage = vm.getCurrentImageLiveData();
                    vmCurrentImageJavaLangObjectNull = (vmCurrentImage) != (null);
                    if (vmCurrentImageJavaLangObjectNull) {
                        fragment.onStatusClick(vmCurrentImage.getValue(), this.statusCheck);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.selectedImages
        flag 1 (0x2L): vm.previewTotal
        flag 2 (0x4L): vm.previewPosition
        flag 3 (0x8L): vm.previewImageStatus
        flag 4 (0x10L): fragment
        flag 5 (0x20L): vm
        flag 6 (0x40L): null
    flag mapping end*/
}
