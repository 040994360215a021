/*
 * Declares the view reference and bound variables for the item_image_preview_small layout. There
 * is one root FrameLayout and four inputs: the selector view model, the Image shown, its Integer
 * position and the owning preview fragment. The implementing class turns each setter call into a
 * dirty bit and a rebind. The getters return the stored values unchanged. Instances come from the
 * inflate overloads or from bind, and all of them resolve through the same layout id.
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

import com.telrilio.common.R;
import com.telrilio.common.entries.Image;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;
import preview.ImagePreviewFragment;

public abstract class ItemImagePreviewSmallBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * The implementing class reads this for the currently previewed image, which drives selection,
   * and for the all-selected flag when handling clicks.
   */
  @Bindable
  protected ImageSelectorViewModel mVm;

  /**
   * Compared with the view model's current preview image to set the selected state, and its Uri is
   * loaded as the thumbnail.
   */
  @Bindable
  protected Image mItem;

  /**
   * Boxed so it can stay null. The implementing class unboxes it only inside the click handler,
   * and only when all-selected is false.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Target of the showImage call made by the implementing class when the root is clicked.
   */
  @Bindable
  protected ImagePreviewFragment mFragment;

  protected ItemImagePreviewSmallBinding(Object bindingComponent, View _root, int localFieldCount,
      FrameLayout root) {
    super(bindingComponent, _root, localFieldCount);
    this.root = root;
  }

  /**
   * In the implementing class each setter stores its value, sets its own dirty bit and requests a
   * rebind. None of them touches views directly.
   */
  public abstract void setVm(@Nullable ImageSelectorViewModel Vm);

  public abstract void setItem(@Nullable Image Item);

  public abstract void setPosition(@Nullable Integer Position);

  public abstract void setFragment(@Nullable ImagePreviewFragment Fragment);

  @Nullable
  public ImageSelectorViewModel getVm() {
    return mVm;
  }

  @Nullable
  public Image getItem() {
    return mItem;
  }

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @Nullable
  public ImagePreviewFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static ItemImagePreviewSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImagePreviewSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Deprecated overload that takes an explicit component. It names item_image_preview_small
    // directly.
    return ViewDataBinding.<ItemImagePreviewSmallBinding>inflateInternal(inflater, R.layout.item_image_preview_small, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemImagePreviewSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImagePreviewSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and does not attach.
    return ViewDataBinding.<ItemImagePreviewSmallBinding>inflateInternal(inflater, R.layout.item_image_preview_small, null, false, bindingComponent);
  }

  public static ItemImagePreviewSmallBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemImagePreviewSmallBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must come from item_image_preview_small, because that id selects the binding class
    // behind the cast.
    return (ItemImagePreviewSmallBinding)bind(bindingComponent, view, R.layout.item_image_preview_small);
  }
}
