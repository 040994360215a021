/*
 * Holds typed references to the two views of the a_main layout (bar and openBt) and to a
 * MainViewModel variable, and offers static factories that either inflate that layout or attach to
 * a view that is already inflated. Every factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.a_main. The concrete object returned therefore comes from the binding mapper, and
 * that subclass implements setVm.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.iwarm4.R;
import com.telrilio.noah.modules.main.MainViewModel;

public abstract class AMainBinding extends ViewDataBinding {
  @NonNull
  public final View bar;

  @NonNull
  public final ImageView openBt;

  /**
   * Backing store for getVm. Only the subclass's setVm writes it, so it stays null until a view
   * model is bound.
   */
  protected MainViewModel mVm;

  protected AMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bar, ImageView openBt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bar = bar;
    this.openBt = openBt;
  }

  public abstract void setVm(@Nullable MainViewModel vm);

  @Nullable
  public MainViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot false and a non-null root, the root still supplies layout params, but the
   * inflated view is not added to it.
   */
  @NonNull
  public static AMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AMainBinding>inflateInternal(inflater, R.layout.a_main, root, attachToRoot, component);
  }

  @NonNull
  public static AMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false means the layout root gets no parent layout params and
    // is left unattached.
    return ViewDataBinding.<AMainBinding>inflateInternal(inflater, R.layout.a_main, null, false, component);
  }

  /**
   * The view must come from a_main, because the result of bind is cast straight to this type.
   */
  public static AMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (AMainBinding)bind(component, view, R.layout.a_main);
  }
}
