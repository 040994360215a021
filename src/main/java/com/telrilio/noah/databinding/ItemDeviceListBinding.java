/*
 * Declares the row's clickView field and the item and position variables, and leaves their setters
 * and the binding of views to a subclass. The inflate and bind statics all end in inflateInternal
 * or bind with R.layout.item_device_list; the short forms pass DataBindingUtil's default
 * component.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.iwarm4.R;
import com.telrilio.noah.entries.ReadyConnectDevice;

/**
 * Base binding for item_device_list, one row of the connect list: the area, the device name and
 * the clickView that connects it. item is the row's device and position its adapter position.
 */
public abstract class ItemDeviceListBinding extends ViewDataBinding {
  public final TextView clickView;

  /**
   * The device the row shows; null until setItem is called.
   */
  protected ReadyConnectDevice mItem;

  protected Integer mPosition;

  protected ItemDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clickView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clickView = clickView;
  }

  public abstract void setItem(ReadyConnectDevice item);

  public ReadyConnectDevice getItem() {
    return mItem;
  }

  public abstract void setPosition(Integer position);

  /**
   * Stored, but no binding expression in ItemDeviceListBindingImpl reads it.
   */
  public Integer getPosition() {
    return mPosition;
  }

  public static ItemDeviceListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the row is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ItemDeviceListBinding>inflateInternal(inflater, R.layout.item_device_list, root, attachToRoot, component);
  }

  public static ItemDeviceListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceListBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent and not attached, so the caller adds the row and supplies its layout parameters.
    return ViewDataBinding.<ItemDeviceListBinding>inflateInternal(inflater, R.layout.item_device_list, null, false, component);
  }

  public static ItemDeviceListBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceListBinding bind(View view, Object component) {
    return (ItemDeviceListBinding)bind(component, view, R.layout.item_device_list);
  }
}
