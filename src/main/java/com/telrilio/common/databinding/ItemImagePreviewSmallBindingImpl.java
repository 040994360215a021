/*
 * Binds one thumbnail in the small preview strip. executeBindings loads the item's Uri into a
 * SimpleDraweeView. It also marks the root as selected or not by comparing the item with the view
 * model's current preview image. A click on the root asks the fragment to show an image. Setters
 * and LiveData changes set bits in mDirtyFlags under the lock and request a rebind.
 * executeBindings then snapshots the bits and runs only the blocks whose masks they hit. The
 * current-preview LiveData is registered as local field 0, so its changes come back through
 * onFieldChange.
 */
package com.telrilio.common.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrilio.common.entries.Image;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;

import binding.BindingIds;
import callback.ClickCallback;
import preview.ImagePreviewFragment;
import preview.ItemBindingAdapter;
import imageloader.ImageLoader;

public class ItemImagePreviewSmallBindingImpl extends ItemImagePreviewSmallBinding implements ClickCallback.Listener {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;


  /**
   * Replaced by 0x20 in the constructor's invalidateAll, so the first pass runs every block.
   */
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final SimpleDraweeView mboundView1;
  @Nullable
  private final View.OnClickListener mCallback1;

  public ItemImagePreviewSmallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Maps two views: index 0 is the root FrameLayout and index 1 is the drawee thumbnail.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemImagePreviewSmallBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field: slot 0 holds the observed previewCurrent LiveData.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[0]
        );
    // The thumbnail has no public field in the parent class, so it is kept here privately.
    this.mboundView1 = (SimpleDraweeView) bindings[1];
    this.mboundView1.setTag(null);
    this.root.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickCallback(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Every mask in executeBindings (0x27, 0x24, 0x20, 0x27) contains 0x20, so this bit alone
      // rebinds all views and reattaches the click listener.
      mDirtyFlags = 0x20L;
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
    // Dispatches on the variable id. Ids this layout does not declare fall through and return
    // false.
    if (BindingIds.vm == variableId) {
      setVm((ImageSelectorViewModel) variable);
    }
    else if (BindingIds.item == variableId) {
      setItem((Image) variable);
    }
    else if (BindingIds.position == variableId) {
      setPosition((Integer) variable);
    }
    else if (BindingIds.fragment == variableId) {
      setFragment((ImagePreviewFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable ImageSelectorViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      // 0x2 only reaches the 0x27 blocks. A new view model changes the LiveData registration and
      // the selected state, but does not reload the thumbnail.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.vm);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable Image Item) {
    this.mItem = Item;
    synchronized(this) {
      // 0x4 hits both 0x24 and 0x27, so a new item reloads the thumbnail and also recomputes the
      // selected state.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingIds.item);
    super.requestRebind();
  }

  @Override
  public void setPosition(@Nullable Integer Position) {
    this.mPosition = Position;
    synchronized(this) {
      // 0x8 falls in no mask: 0x8 & 0x27 and 0x8 & 0x24 are both 0. The rebind therefore changes
      // no view, and the new position only matters on the next click.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BindingIds.position);
    super.requestRebind();
  }

  @Override
  public void setFragment(@Nullable ImagePreviewFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      // Like position, 0x10 matches no mask. The fragment is used only by the click handler.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BindingIds.fragment);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is only ever registered with vm.getCurrentImageLiveData() in executeBindings,
        // which is what this cast relies on.
        return onChangeVmPreviewCurrent((LiveData<Image>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmPreviewCurrent(LiveData<Image> VmPreviewCurrent, int fieldId) {
    // Only a whole-value change (BindingIds.all) marks bit 0x1. Other field ids are ignored.
    if (fieldId == BindingIds.all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock means bits set after this point survive for the next pass.
      mDirtyFlags = 0;
    }
    ImageSelectorViewModel vm = mVm;
    Image vmPreviewCurrentVmItem = null;
    Image item = mItem;
    LiveData<Image> vmPreviewCurrent = null;
    // 0x27 covers previewCurrent, vm, item and full rebind. Any of these means the current preview
    // image must be read again.
    if ((dirtyFlags & 0x27L) != 0) {
      // read vm.previewCurrent
      vmPreviewCurrent = ((vm != null) ? vm.getCurrentImageLiveData() : null);
      // Re-registers slot 0 on each such pass, so after setVm the new view model's LiveData is
      // observed in place of the old one.
      updateLiveDataRegistration(0, vmPreviewCurrent);

      if (vmPreviewCurrent != null) {
        // read vm.previewCurrent.getValue()
        vmPreviewCurrentVmItem = vmPreviewCurrent.getValue();
      }
    }
    Uri itemUri = null;
    // 0x24 covers item and full rebind. A change of view model or of the current preview leaves
    // the thumbnail alone.
    if ((dirtyFlags & 0x24L) != 0) {

        if (item != null) {
          // read item.uri
          itemUri = item.getUri();
        }
    }
    if ((dirtyFlags & 0x24L) != 0) {

        ImageLoader.load(this.mboundView1, itemUri, null, null, null, null, null);
    }
    // The listener object never changes, so it only needs attaching on full-rebind passes.
    if ((dirtyFlags & 0x20L) != 0) {

        this.root.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x27L) != 0) {

        // Either argument may be null, for example when no view model is set or the item was
        // cleared.
        ItemBindingAdapter.bindSelected(this.root, vmPreviewCurrentVmItem, item);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // localize variables for thread safety
    // item.position
    int itemPosition = 0;
    // item != null
    boolean itemJavaLangObjectNull = false;
    // item
    Image item = mItem;
    // position
    Integer position = mPosition;
    // fragment != null
    boolean fragmentJavaLangObjectNull = false;
    // fragment
    ImagePreviewFragment fragment = mFragment;
    // vm.allSelectedLiveData
    LiveData<Boolean> vmAllSelectedLiveData = null;
    // vm != null
    boolean vmJavaLangObjectNull = false;
    // vm.allSelectedLiveData != null
    boolean vmAllSelectedLiveDataJavaLangObjectNull = false;
    // vm.allSelectedLiveData.getValue()
    Boolean vmAllSelectedLiveDataVmValue = null;
    // vm
    ImageSelectorViewModel vm = mVm;
    // vm.allSelectedLiveData.getValue() ? item.position : position
    int vmAllSelectedLiveDataVmValueBooleanPositionItemPosition = 0;
    // vm.allSelectedLiveData.getValue()
    boolean vmAllSelectedLiveDataVmValueBoolean = false;

    // Acts only when a view model, a fragment and an all-selected LiveData are all present. If any
    // of them is null, no call is made.
    vmJavaLangObjectNull = (vm) != (null);
    if (vmJavaLangObjectNull) {

      fragmentJavaLangObjectNull = (fragment) != (null);
      if (fragmentJavaLangObjectNull) {

        itemJavaLangObjectNull = (item) != (null);
        vmAllSelectedLiveData = vm.getAllSelectedLiveData();

        vmAllSelectedLiveDataJavaLangObjectNull = (vmAllSelectedLiveData) != (null);
        if (vmAllSelectedLiveDataJavaLangObjectNull) {

          vmAllSelectedLiveDataVmValue = vmAllSelectedLiveData.getValue();

          vmAllSelectedLiveDataVmValueBoolean = vmAllSelectedLiveDataVmValue.booleanValue();
          // When all-selected is true, the index comes from the item itself, and a null item ends
          // the click here. Otherwise the bound position variable is used. For example, with
          // all-selected false and position 3, showImage receives 3.
          if (vmAllSelectedLiveDataVmValueBoolean) {

            if (itemJavaLangObjectNull) {
              // read item.position
              itemPosition = item.getPosition();
            }
            else {
              return;
            }
          }
          else {

            // read position
            itemPosition = position;
          }
          vmAllSelectedLiveDataVmValueBooleanPositionItemPosition = itemPosition;
        }
      }
    }
    // Repeats the three checks from the nested path. When all of them held, that path has either
    // assigned the index or already returned.
    if ((vmJavaLangObjectNull) && ((vmAllSelectedLiveDataJavaLangObjectNull) && (fragmentJavaLangObjectNull))) {

      fragment.showImage(vmAllSelectedLiveDataVmValueBooleanPositionItemPosition, true);
    }
  }

  /* flag mapping
      flag 0 (0x1L): vm.previewCurrent
      flag 1 (0x2L): vm
      flag 2 (0x4L): item
      flag 3 (0x8L): position
      flag 4 (0x10L): fragment
      flag 5 (0x20L): null
    flag mapping end*/
}
