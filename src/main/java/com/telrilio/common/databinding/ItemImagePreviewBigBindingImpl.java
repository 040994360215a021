/*
 * Implements the big preview binding. setItem records the Image, sets a dirty bit and requests a
 * rebind. Later, executeBindings reads the Image's Uri and hands it to ImageLoader for the
 * PhotoView. Dirty bits live in mDirtyFlags and are only read or changed while holding this
 * object's lock. Bit 0x1 means the item changed and 0x2 means every view must be rebound.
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

import com.github.chrisbanes.photoview.PhotoView;
import com.telrilio.common.entries.Image;
import binding.BindingIds;
import imageloader.ImageLoader;

public class ItemImagePreviewBigBindingImpl extends ItemImagePreviewBigBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;


  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x2 before
   * any bind runs.
   */
  private long mDirtyFlags = -1L;

  public ItemImagePreviewBigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Maps the layout's two views into an array: index 0 is the root FrameLayout and index 1 is
    // the PhotoView.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemImagePreviewBigBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 0 local fields because this binding observes no LiveData or observable field. Only
    // the plain item variable is bound.
    super(bindingComponent, root, 0
        , (PhotoView) bindings[1]
        , (FrameLayout) bindings[0]
        );
    this.image.setTag(null);
    this.root.setTag(null);
    // Registers this binding on the root view so a later bind call on the same view can find it.
    setRootTag(root);
    // Forces a first full bind, so ImageLoader runs once even if setItem is never called, in which
    // case the Uri is null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so any earlier bits are replaced by the single full-rebind bit.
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
    // Any other variable id returns false, which tells the caller this layout does not declare
    // that variable.
    if (BindingIds.item == variableId) {
      setItem((Image) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable Image Item) {
    this.mItem = Item;
    synchronized(this) {
      // Bit 0x1 hits the 0x3 mask in executeBindings, so the next pass reloads the image.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.item);
    super.requestRebind();
  }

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
      // Snapshot and clear happen under the lock. A setter that runs meanwhile then sets fresh
      // bits for the next pass instead of having them wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Image item = mItem;
    Uri itemUri = null;

    // 0x3 covers the item bit and the full-rebind bit. For example, after setItem the flags are
    // 0x1, 0x1 & 0x3 is nonzero, and the Uri is read again.
    if ((dirtyFlags & 0x3L) != 0) {

        if (item != null) {
          // read item.uri
          itemUri = item.getUri();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // Runs even for a null item, in which case ImageLoader gets a null Uri.
        ImageLoader.load(this.image, itemUri, null, null, null, null, null);
    }
  }

  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}
