/*
 * Exposes the views of the a_modify_device_name layout (the channelName and deviceName text fields
 * and a TopBar) together with a ModifyDeviceNameViewModel variable. The static inflate and bind
 * overloads all resolve to R.layout.a_modify_device_name. The ones without a component argument
 * fill in DataBindingUtil.getDefaultComponent. The subclass that comes back implements setVm, and
 * getVm only reads the stored field.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.widget.TopBar;
import com.telrilio.iwarm4.R;
import com.telrilio.noah.modules.device.modify.name.ModifyDeviceNameViewModel;

public abstract class AModifyDeviceNameBinding extends ViewDataBinding {
  @NonNull
  public final EditText channelName;

  @NonNull
  public final EditText deviceName;

  @NonNull
  public final TopBar topBar;

  /**
   * Null until the subclass's setVm stores a model, and getVm returns whatever was last stored.
   */
  protected ModifyDeviceNameViewModel mVm;

  /**
   * The subclass passes the views already cast, in this parameter order: channelName, deviceName,
   * topBar. A change to the order here must be matched by its super call.
   */
  protected AModifyDeviceNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText channelName, EditText deviceName, TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelName = channelName;
    this.deviceName = deviceName;
    this.topBar = topBar;
  }

  public abstract void setVm(@Nullable ModifyDeviceNameViewModel vm);

  @Nullable
  public ModifyDeviceNameViewModel getVm() {
    return mVm;
  }

  /**
   * Forwards to the component overload with the default component, so callers don't need a
   * DataBindingComponent.
   */
  @NonNull
  public static AModifyDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AModifyDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AModifyDeviceNameBinding>inflateInternal(inflater, R.layout.a_modify_device_name, root, attachToRoot, component);
  }

  @NonNull
  public static AModifyDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the returned root is unattached and has no parent layout params.
   */
  @NonNull
  @Deprecated
  public static AModifyDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AModifyDeviceNameBinding>inflateInternal(inflater, R.layout.a_modify_device_name, null, false, component);
  }

  /**
   * Assumes the view was inflated from a_modify_device_name, because the result of bind is cast
   * directly to this type.
   */
  public static AModifyDeviceNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AModifyDeviceNameBinding bind(@NonNull View view, @Nullable Object component) {
    return (AModifyDeviceNameBinding)bind(component, view, R.layout.a_modify_device_name);
  }
}
