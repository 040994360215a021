/*
 * Typed binding for the activity_photo_selector layout that exposes its FrameLayout as
 * fragmentContainer. Every static inflate and bind overload funnels into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_photo_selector.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;

public abstract class ActivityPhotoSelectorBinding extends ViewDataBinding {
  public final FrameLayout fragmentContainer;

  /**
   * Subclasses pass in the container view they have already located. The field is final, so it
   * stays fixed for the life of the binding.
   */
  protected ActivityPhotoSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }

  public static ActivityPhotoSelectorBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhotoSelectorBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityPhotoSelectorBinding>inflateInternal(inflater, R.layout.activity_photo_selector, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot set to false, so the caller must add the returned
   * root to a view hierarchy itself.
   */
  public static ActivityPhotoSelectorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhotoSelectorBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ActivityPhotoSelectorBinding>inflateInternal(inflater, R.layout.activity_photo_selector, null, false, component);
  }

  public static ActivityPhotoSelectorBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhotoSelectorBinding bind(View view, Object component) {
    // The layout id passed here selects case 1 in DataBinderMapperImpl. Its tag check throws if
    // the view's tag is not "layout/activity_photo_selector_0".
    return (ActivityPhotoSelectorBinding)bind(component, view, R.layout.activity_photo_selector);
  }
}
