/*
 * Abstract binding for the a_device_connect layout, exposing the allConnect text view, the
 * RecyclerView list and the top bar container, plus a DeviceConnectViewModel variable. Its static
 * inflate and bind factories resolve that layout and cast the result, and
 * ADeviceConnectBindingImpl fills in setVm and the click wiring.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telrilio.iwarm4.R;
import com.telrilio.noah.modules.device.connect.DeviceConnectViewModel;

public abstract class ADeviceConnectBinding extends ViewDataBinding {
  public final TextView allConnect;

  public final RecyclerView list;

  /**
   * Typed as a plain View, so callers needing container methods must cast it.
   */
  public final View topBarContainer;

  /**
   * Set through the subclass's setVm and read at click time by the subclass's handler; null until
   * set.
   */
  protected DeviceConnectViewModel mVm;

  protected ADeviceConnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allConnect, RecyclerView list, View topBarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allConnect = allConnect;
    this.list = list;
    this.topBarContainer = topBarContainer;
  }

  public abstract void setVm(DeviceConnectViewModel vm);

  public DeviceConnectViewModel getVm() {
    return mVm;
  }

  public static ADeviceConnectBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Without an explicit component, the default one from DataBindingUtil is passed on to the
    // deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ADeviceConnectBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ADeviceConnectBinding>inflateInternal(inflater, R.layout.a_device_connect, root, attachToRoot, component);
  }

  public static ADeviceConnectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ADeviceConnectBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates detached, with no parent view group.
    return ViewDataBinding.<ADeviceConnectBinding>inflateInternal(inflater, R.layout.a_device_connect, null, false, component);
  }

  public static ADeviceConnectBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ADeviceConnectBinding bind(View view, Object component) {
    return (ADeviceConnectBinding)bind(component, view, R.layout.a_device_connect);
  }
}
