/*
 * Abstract binding for the a_device_control layout, holding its ViewPager deviceList, the testInfo
 * text view, the top bar container and a DeviceControlViewModel variable. Static inflate and bind
 * factories resolve that layout, and ADeviceControlBindingImpl supplies setVm and the update
 * logic.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.telrilio.iwarm4.R;
import com.telrilio.noah.modules.device.control.DeviceControlViewModel;

public abstract class ADeviceControlBinding extends ViewDataBinding {
  public final ViewPager deviceList;

  public final TextView testInfo;

  /**
   * Exposed only as a View; its concrete type is not fixed here.
   */
  public final View topBarContainer;

  /**
   * Null until the subclass's setVm stores a model; getVm returns whatever is stored.
   */
  protected DeviceControlViewModel mVm;

  protected ADeviceControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager deviceList, TextView testInfo, View topBarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceList = deviceList;
    this.testInfo = testInfo;
    this.topBarContainer = topBarContainer;
  }

  public abstract void setVm(DeviceControlViewModel vm);

  public DeviceControlViewModel getVm() {
    return mVm;
  }

  public static ADeviceControlBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Default-component overloads delegate to the deprecated variants with DataBindingUtil's
    // default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ADeviceControlBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ADeviceControlBinding>inflateInternal(inflater, R.layout.a_device_control, root, attachToRoot, component);
  }

  public static ADeviceControlBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ADeviceControlBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with a null parent and no attachment.
    return ViewDataBinding.<ADeviceControlBinding>inflateInternal(inflater, R.layout.a_device_control, null, false, component);
  }

  public static ADeviceControlBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ADeviceControlBinding bind(View view, Object component) {
    // Binds an existing view as a_device_control and casts the result to this type.
    return (ADeviceControlBinding)bind(component, view, R.layout.a_device_control);
  }
}
