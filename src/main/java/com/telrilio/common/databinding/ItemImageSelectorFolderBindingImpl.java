/*
 * Fills a folder row from a Folder. setFolder stores it, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then reads the selected flag, cover Uri, photo list and name. It pushes these to
 * the cover ImageView, the name and size TextViews and the RadioButton, using ImageLoader and the
 * binding adapters. The photo count is turned into a formatted string resource before any view is
 * updated. Bit 0x2 forces a full rebind and is the only bit the constructor sets. No LiveData or
 * observable field is tracked.
 */
package com.telrilio.common.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import adapters.CheckedBindingAdapter;
import binding.BindingIds;
import imageloader.ImageLoader;

import com.telrilio.common.R;
import com.telrilio.common.entries.Folder;
import com.telrilio.common.entries.Image;

import java.util.List;

public class ItemImageSelectorFolderBindingImpl extends ItemImageSelectorFolderBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;


  /**
   * Replaced by 0x2 in the constructor's invalidateAll, so the first pass binds every view.
   */
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ItemImageSelectorFolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five views are mapped: index 0 is the root LinearLayout, and cover, name, size and state sit
    // at 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemImageSelectorFolderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 0 local fields because only the plain folder variable is bound.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (RadioButton) bindings[4]
        );
    this.cover.setTag(null);
    // The root has no public field in the parent class, so it is held here and its tag is cleared
    // like the others.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.name.setTag(null);
    this.size.setTag(null);
    this.state.setTag(null);
    // Registers this binding on the root view so bind can find it later.
    setRootTag(root);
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids other than folder return false.
    if (BindingIds.folder == variableId) {
      setFolder((Folder) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFolder(@Nullable Folder Folder) {
    this.mFolder = Folder;
    synchronized(this) {
      // Bit 0x1 falls inside the 0x3 mask, so the next pass rereads every Folder value.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.folder);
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
      dirtyFlags = mDirtyFlags;
      // Snapshot and clear happen under the lock, so bits set during this pass wait for the next
      // one.
      mDirtyFlags = 0;
    }
    String sizeInt2DcSizesResourcesGetString3 = null;
    boolean stateSelected = false;
    Folder folder = mFolder;
    int sizeInt2 = 0;
    List<Image> sizePhotoList = null;
    Uri coverUri = null;
    String nameName = null;

    // Either bit runs the whole block. After setFolder the flags are 0x1, and 0x1 & 0x3 is
    // nonzero.
    if ((dirtyFlags & 0x3L) != 0) {

        // With a null folder the locals keep their defaults: false, a null Uri, a null list and a
        // null name.
        if (folder != null) {
          // read folder.isSelected
          stateSelected = folder.isSelected;
          // read folder.coverImage
          coverUri = folder.getCoverImage();
          // read folder.photoList
          sizePhotoList = folder.getPhotoList();
          // read folder.name
          nameName = folder.getName();
        }

        // read folder.photoList.size()
        sizeInt2 = sizePhotoList != null ? sizePhotoList.size() : 0;
        // A null photo list counts as 0. For example, a folder with 12 photos formats the string
        // resource with the argument 12.
        sizeInt2DcSizesResourcesGetString3 = size.getResources().getString(R.string.link_sheet, sizeInt2);
    }
    // Uses the same mask as the read block, so views are updated exactly when their values were
    // recomputed.
    if ((dirtyFlags & 0x3L) != 0) {

        ImageLoader.load(this.cover, coverUri, null, null, null, null, null);
        TextBindingAdapter.setText(this.name, nameName);
        TextBindingAdapter.setText(this.size, sizeInt2DcSizesResourcesGetString3);
        CheckedBindingAdapter.setChecked(this.state, stateSelected);
    }
  }

  /* flag mapping
      flag 0 (0x1L): folder
      flag 1 (0x2L): null
    flag mapping end*/
}
