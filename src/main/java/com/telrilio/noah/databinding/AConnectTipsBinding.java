/*
 * Abstract binding for the a_connect_tips layout: it holds the TopBar view and the
 * ConnectTipsViewModel variable, and its static factories inflate or bind that layout, with the
 * concrete behaviour supplied by AConnectTipsBindingImpl.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.widget.TopBar;
import com.telrilio.iwarm4.R;
import com.telrilio.noah.modules.device.tips.ConnectTipsViewModel;

public abstract class AConnectTipsBinding extends ViewDataBinding {
  public final TopBar topBar;

  /**
   * Written by the subclass's setVm and returned by getVm; null until a view model is set.
   */
  protected ConnectTipsViewModel mVm;

  protected AConnectTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBar = topBar;
  }

  public abstract void setVm(ConnectTipsViewModel vm);

  public ConnectTipsViewModel getVm() {
    return mVm;
  }

  public static AConnectTipsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Overloads without a component fall back to DataBindingUtil's default component and delegate
    // to the deprecated variants.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AConnectTipsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<AConnectTipsBinding>inflateInternal(inflater, R.layout.a_connect_tips, root, attachToRoot, component);
  }

  public static AConnectTipsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AConnectTipsBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and without attaching, leaving the caller to add the root to a
    // hierarchy.
    return ViewDataBinding.<AConnectTipsBinding>inflateInternal(inflater, R.layout.a_connect_tips, null, false, component);
  }

  public static AConnectTipsBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AConnectTipsBinding bind(View view, Object component) {
    // Binds an already inflated view as a_connect_tips; the cast assumes the lookup returns this
    // layout's binding.
    return (AConnectTipsBinding)bind(component, view, R.layout.a_connect_tips);
  }
}
