/*
 * Holds typed references to the views of the item_image_preview_big layout, a zoomable PhotoView
 * inside a FrameLayout, along with the bound Image. A caller gets an instance from one of the
 * inflate overloads, or from bind on a view that is already inflated. Each of these routes ends in
 * the ViewDataBinding helpers with the same layout id, and that id picks the concrete binding
 * class. The Image arrives through setItem, which the implementing class uses to schedule a
 * rebind.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.telrilio.common.R;
import com.telrilio.common.entries.Image;

public abstract class ItemImagePreviewBigBinding extends ViewDataBinding {
  @NonNull
  public final PhotoView image;

  @NonNull
  public final FrameLayout root;

  /**
   * Written by the implementing class's setItem and returned unchanged by getItem. It may be null.
   */
  @Bindable
  protected Image mItem;

  protected ItemImagePreviewBigBinding(Object bindingComponent, View _root, int localFieldCount,
      PhotoView image, FrameLayout root) {
    super(bindingComponent, _root, localFieldCount);
    this.image = image;
    this.root = root;
  }

  public abstract void setItem(@Nullable Image item);

  @Nullable
  public Image getItem() {
    return mItem;
  }

  @NonNull
  public static ItemImagePreviewBigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default binding component, so callers don't have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImagePreviewBigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    // Passes the caller's parent and attach flag straight through, together with this layout's id.
    return ViewDataBinding.<ItemImagePreviewBigBinding>inflateInternal(inflater, R.layout.item_image_preview_big, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemImagePreviewBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component. The overload it calls inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImagePreviewBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the view is returned unattached and no parent
    // layout params are applied.
    return ViewDataBinding.<ItemImagePreviewBigBinding>inflateInternal(inflater, R.layout.item_image_preview_big, null, false, bindingComponent);
  }

  public static ItemImagePreviewBigBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemImagePreviewBigBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must have been inflated from item_image_preview_big, because that layout id selects
    // the binding type behind the cast.
    return (ItemImagePreviewBigBinding)bind(bindingComponent, view, R.layout.item_image_preview_big);
  }
}
