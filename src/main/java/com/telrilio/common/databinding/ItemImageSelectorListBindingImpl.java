/*
 * Data-binding class for one cell of the image-selector grid: it ties a ScaleFrameLayout root
 * holding an image, a mask and a check box to the vm, photo, position and fragment variables. Each
 * setter stores its value, raises its dirty bit and asks for a rebind; executeBindings later takes
 * and clears the bits under the lock and updates only the views whose inputs changed. The two
 * click listeners are built once in the constructor and attached on the first full binding; clicks
 * come back through _internalCallbackOnClick, which opens the preview at the cell's position or
 * toggles the photo's selection.
 */
package com.telrilio.common.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.entries.Image;
import com.telrilio.common.modules.image.select.ImageListFragment;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;
import com.telrilio.common.widget.framelayout.ScaleFrameLayout;

import adapters.CheckedBindingAdapter;
import binding.BindingIds;
import callback.ClickCallback;
import imageloader.ImageLoader;

/**
 * Dirty bits: 0x1 vm, 0x2 photo, 0x4 position, 0x8 fragment and 0x10 a full invalidation. The
 * image, mask and check box depend on photo only; the clicks read vm, position and fragment when
 * they happen.
 */
public class ItemImageSelectorListBindingImpl extends ItemImageSelectorListBinding implements ClickCallback.Listener {

  /**
   * Null here means the layout has no include tags.
   */
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  /**
   * Null here means no view is bound by id alone; every bound view is reached through mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;


  /**
   * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x10, so the
   * first pass sets both the image views and the listeners.
   */
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final ImageView mboundView1;
  /**
   * mCallback1 reports image clicks with source id 1 and mCallback2 check-area clicks with id 2;
   * both are made once per binding.
   */
  @Nullable
  private final View.OnClickListener mCallback1;
  @Nullable
  private final View.OnClickListener mCallback2;

  public ItemImageSelectorListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five bound views: 0 is the ScaleFrameLayout root, then 1 image, 2 mask, 3 statusContainer
    // and 4 status.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemImageSelectorListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 is the number of observable fields this binding watches, which is why onFieldChange
    // has no cases.
    super(bindingComponent, root, 0
        , (View) bindings[2]
        , (ScaleFrameLayout) bindings[0]
        , (CheckBox) bindings[4]
        , (FrameLayout) bindings[3]
        );
    // Clears the tags mapBindings used to find these views, so no view keeps a layout tag
    // afterwards.
    this.mask.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.root.setTag(null);
    this.status.setTag(null);
    this.statusContainer.setTag(null);
    // Stores this binding on the root view so DataBindingUtil.getBinding can find it later.
    setRootTag(root);
    // listeners
    mCallback1 = new ClickCallback(this, 1);
    mCallback2 = new ClickCallback(this, 2);
    // Schedules the first full binding; nothing reaches the views until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns instead of OR-ing: 0x10 already covers every view, so pending variable bits add
      // nothing.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any unprocessed bit means a rebind is still due; only executeBindings sets the flags back
      // to 0.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Example: BindingIds.item (3) matches no branch, so the call returns false and the caller
    // learns this layout has no such variable. A value of the wrong type throws ClassCastException
    // at the cast.
    if (BindingIds.vm == variableId) {
      setVm((ImageSelectorViewModel) variable);
    }
    else if (BindingIds.photo == variableId) {
      setPhoto((Image) variable);
    }
    else if (BindingIds.position == variableId) {
      // A null Integer is stored as is; it becomes 0 only at click time through safeUnbox.
      setPosition((Integer) variable);
    }
    else if (BindingIds.fragment == variableId) {
      setFragment((ImageListFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable ImageSelectorViewModel Vm) {
    // vm is read only when the check area is clicked, so its bit leads to a rebind that changes no
    // view.
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.vm);
    super.requestRebind();
  }

  @Override
  public void setPhoto(@Nullable Image Photo) {
    // Raising 0x2 is what makes the next executeBindings reload the image, mask and check box for
    // the new photo.
    this.mPhoto = Photo;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.photo);
    super.requestRebind();
  }

  @Override
  public void setPosition(@Nullable Integer Position) {
    this.mPosition = Position;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingIds.position);
    super.requestRebind();
  }

  @Override
  public void setFragment(@Nullable ImageListFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BindingIds.fragment);
    super.requestRebind();
  }

  /**
   * No observable fields are registered, so no field change marks this binding dirty: a changed
   * selected flag on an Image shows only after setPhoto or invalidateAll.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing in one locked step means a setter running during binding sets a fresh
      // bit and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Reads mPhoto once so the whole pass uses one photo even if setPhoto runs meanwhile.
    Image photo = mPhoto;
    Uri photoUri = null;
    boolean photoSelected = false;
    int photoSelectedViewVISIBLEViewINVISIBLE = 0;

    // 0x12 is photo (0x2) or full invalidation (0x10). Example: after only setPhoto the flags are
    // 0x2, 0x2 & 0x12 = 0x2, so the image views update; after only setVm they are 0x1, the test
    // fails and no view changes.
    if ((dirtyFlags & 0x12L) != 0) {

        // A null photo leaves uri null and selected false: the image is loaded with a null uri,
        // the mask hidden and the box unchecked.
        if (photo != null) {
          // read photo.uri
          photoUri = photo.getUri();
          // read photo.selected
          photoSelected = photo.getSelected();
        }
        // The mask covers a selected image, as toggleImage sets it.
        photoSelectedViewVISIBLEViewINVISIBLE = ((photoSelected) ? (View.VISIBLE) : (View.INVISIBLE));
    }
    // batch finished
    if ((dirtyFlags & 0x12L) != 0) {

        ImageLoader.load(this.mboundView1, photoUri, null, null, null, null, null);
        this.mask.setVisibility(photoSelectedViewVISIBLEViewINVISIBLE);
        // Through CheckedBindingAdapter, an unchanged checked state leaves the box's listener
        // quiet.
        CheckedBindingAdapter.setChecked(this.status, photoSelected);
    }
    // Listeners are attached only on full invalidation; they read the variables at click time, so
    // later variable changes need no re-attaching.
    if ((dirtyFlags & 0x10L) != 0) {

        this.mboundView1.setOnClickListener(mCallback1);
        this.statusContainer.setOnClickListener(mCallback2);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // sourceId comes from the ClickCallback that fired: 1 for the image, 2 for the status
    // container; any other id does nothing.
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        // fragment
        ImageListFragment fragment = mFragment;
        // position
        Integer position = mPosition;

        // The fields were copied to locals first, so the null check and the call see the same
        // objects.
        if ((fragment) != (null)) {

          // safeUnbox turns a null position into 0, so a cell without a position opens the preview
          // at index 0.
          fragment.enterPreview(ViewDataBinding.safeUnbox(position));
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // vm
        ImageSelectorViewModel vm = mVm;
        // photo
        Image photo = mPhoto;

        // Both vm and photo are needed; if either is missing the click is ignored.
        if (((vm) != (null)) && ((photo) != (null))) {

          // Hands the status check box and the mask view to toggleImage along with the photo; the
          // dirty flags stay untouched.
          vm.toggleImage(photo, this.status, this.mask);
        }
        break;
      }
    }
  }

  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): photo
      flag 2 (0x4L): position
      flag 3 (0x8L): fragment
      flag 4 (0x10L): null
    flag mapping end*/
}
