/*
 * Declares typed access to the item_image_selector_list cell. The views are a mask View, a
 * ScaleFrameLayout root, and a status CheckBox with its FrameLayout container. There are four
 * bound inputs: the selector view model, the Image shown, its Integer position and the owning list
 * fragment. The setters are abstract, so storing a value and scheduling a rebind is left to a
 * subclass, while the getters return the stored fields. Every inflate overload and bind resolves
 * through the same layout id.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;
import com.telrilio.common.entries.Image;
import com.telrilio.common.modules.image.select.ImageListFragment;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;
import com.telrilio.common.widget.framelayout.ScaleFrameLayout;

public abstract class ItemImageSelectorListBinding extends ViewDataBinding {
  @NonNull
  public final View mask;

  /**
   * Typed as the custom ScaleFrameLayout rather than a plain FrameLayout, so its own methods are
   * callable without a cast.
   */
  @NonNull
  public final ScaleFrameLayout root;

  /**
   * The CheckBox is exposed separately from its container, so either one can be reached directly.
   */
  @NonNull
  public final CheckBox status;

  @NonNull
  public final FrameLayout statusContainer;

  /**
   * Bound view model. Like every variable here, it may be null before its setter is called.
   */
  @Bindable
  protected ImageSelectorViewModel mVm;

  @Bindable
  protected Image mPhoto;

  /**
   * Boxed Integer, so it can be null until a position is set.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected ImageListFragment mFragment;

  /**
   * localFieldCount is passed straight to ViewDataBinding. The number of observables tracked is
   * decided by the subclass.
   */
  protected ItemImageSelectorListBinding(Object bindingComponent, View _root,
      int localFieldCount, View mask, ScaleFrameLayout root, CheckBox status, FrameLayout statusContainer) {
    super(bindingComponent, _root, localFieldCount);
    this.mask = mask;
    this.root = root;
    this.status = status;
    this.statusContainer = statusContainer;
  }

  /**
   * Each setter is abstract. This class only keeps the fields that its getters return.
   */
  public abstract void setVm(@Nullable ImageSelectorViewModel Vm);

  public abstract void setPhoto(@Nullable Image Photo);

  public abstract void setPosition(@Nullable Integer Position);

  public abstract void setFragment(@Nullable ImageListFragment Fragment);

  @Nullable
  public ImageSelectorViewModel getVm() {
    return mVm;
  }

  @Nullable
  public Image getPhoto() {
    return mPhoto;
  }

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @Nullable
  public ImageListFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static ItemImageSelectorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImageSelectorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Deprecated overload taking an explicit component. It names item_image_selector_list
    // directly.
    return ViewDataBinding.<ItemImageSelectorListBinding>inflateInternal(inflater, R.layout.item_image_selector_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemImageSelectorListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component. The overload it calls inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImageSelectorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and does not attach, so no parent layout params are applied.
    return ViewDataBinding.<ItemImageSelectorListBinding>inflateInternal(inflater, R.layout.item_image_selector_list, null, false, bindingComponent);
  }

  public static ItemImageSelectorListBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemImageSelectorListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must come from item_image_selector_list, because that id selects the binding class
    // behind the cast.
    return (ItemImageSelectorListBinding)bind(bindingComponent, view, R.layout.item_image_selector_list);
  }
}
