/*
 * Exposes the views of the item_image_selector_folder row: a cover image, name and size texts, and
 * a RadioButton for the selected state, together with the bound Folder. The row comes from an
 * inflate overload or is attached to an existing view with bind, and every path names the same
 * layout id. setFolder, implemented by the subclass, supplies the data and triggers a rebind.
 * getFolder returns the stored value.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;
import com.telrilio.common.entries.Folder;

public abstract class ItemImageSelectorFolderBinding extends ViewDataBinding {
  /**
   * Receives the Folder's cover Uri through ImageLoader in the implementing class.
   */
  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView name;

  /**
   * Shows a formatted photo count string rather than the raw number.
   */
  @NonNull
  public final TextView size;

  /**
   * Set from the Folder's isSelected flag by the implementing class.
   */
  @NonNull
  public final RadioButton state;

  /**
   * May be null. The implementing class then binds a count of 0 and null values to the other
   * views.
   */
  @Bindable
  protected Folder mFolder;

  /**
   * localFieldCount is passed through unchanged. The implementing class passes 0.
   */
  protected ItemImageSelectorFolderBinding(Object bindingComponent, View _root, int localFieldCount,
      ImageView cover, TextView name, TextView size, RadioButton state) {
    super(bindingComponent, _root, localFieldCount);
    this.cover = cover;
    this.name = name;
    this.size = size;
    this.state = state;
  }

  public abstract void setFolder(@Nullable Folder Folder);

  @Nullable
  public Folder getFolder() {
    return mFolder;
  }

  @NonNull
  public static ItemImageSelectorFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImageSelectorFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Deprecated overload taking an explicit component. It names item_image_selector_folder
    // directly.
    return ViewDataBinding.<ItemImageSelectorFolderBinding>inflateInternal(inflater, R.layout.item_image_selector_folder, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemImageSelectorFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImageSelectorFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and does not attach.
    return ViewDataBinding.<ItemImageSelectorFolderBinding>inflateInternal(inflater, R.layout.item_image_selector_folder, null, false, bindingComponent);
  }

  public static ItemImageSelectorFolderBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemImageSelectorFolderBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must come from item_image_selector_folder, because that id selects the binding
    // class behind the cast.
    return (ItemImageSelectorFolderBinding)bind(bindingComponent, view, R.layout.item_image_selector_folder);
  }
}
