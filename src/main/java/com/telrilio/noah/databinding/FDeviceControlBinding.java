/*
 * Exposes the views of f_device_control and two variables: an IWarmInfo item and a
 * DeviceControlFragment. The views are a TemperatureControlView, three parallel channel blocks, a
 * tips label and a top area. Each channel block is a SubTemperatureControlView plus a container, a
 * name label and an arrow. The static inflate and bind overloads all target
 * R.layout.f_device_control and fall back to DataBindingUtil.getDefaultComponent when no component
 * is given. The subclass must implement setFragment and setItem and keep mFragment and mItem
 * current for the getters.
 */
package com.telrilio.noah.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.iwarm4.R;
import com.telrilio.noah.entries.IWarmInfo;
import com.telrilio.noah.modules.device.control.DeviceControlFragment;
import com.telrilio.noah.widget.SubTemperatureControlView;
import com.telrilio.noah.widget.TemperatureControlView;

public abstract class FDeviceControlBinding extends ViewDataBinding {
  /**
   * Its visibility comes from item.isV3 in the subclass: INVISIBLE for V3 items, VISIBLE
   * otherwise.
   */
  @NonNull
  public final LinearLayout areaContainer;

  @NonNull
  public final TemperatureControlView controller;

  /**
   * First of three parallel channel blocks. sub1, sub1Container, sub1Name and sub1NameArrow are
   * all fed from item.getChannel1 in the subclass, and sub2 and sub3 follow the same pattern with
   * channels 2 and 3.
   */
  @NonNull
  public final SubTemperatureControlView sub1;

  @NonNull
  public final LinearLayout sub1Container;

  @NonNull
  public final TextView sub1Name;

  @NonNull
  public final ImageView sub1NameArrow;

  @NonNull
  public final SubTemperatureControlView sub2;

  @NonNull
  public final LinearLayout sub2Container;

  @NonNull
  public final TextView sub2Name;

  @NonNull
  public final ImageView sub2NameArrow;

  @NonNull
  public final SubTemperatureControlView sub3;

  @NonNull
  public final LinearLayout sub3Container;

  @NonNull
  public final TextView sub3Name;

  @NonNull
  public final ImageView sub3NameArrow;

  @NonNull
  public final LinearLayout tempContainer;

  /**
   * Enabled only when item.isControlAllArea is false. It shows item.getFormatControlTips as HTML
   * text.
   */
  @NonNull
  public final TextView tips;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final ImageView topLogo;

  /**
   * The subclass reads this field when a click arrives, not during a rebind, so clicks reach
   * whichever fragment is current at that moment.
   */
  protected DeviceControlFragment mFragment;

  /**
   * Source of every view value in the subclass's rebind. When it is null, all views get default
   * values.
   */
  protected IWarmInfo mItem;

  /**
   * Receives 18 views in the subclass's argument order. Any reordering here must be mirrored in
   * the subclass's super call, or views will be assigned to the wrong fields.
   */
  protected FDeviceControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout areaContainer, TemperatureControlView controller,
      SubTemperatureControlView sub1, LinearLayout sub1Container, TextView sub1Name,
      ImageView sub1NameArrow, SubTemperatureControlView sub2, LinearLayout sub2Container,
      TextView sub2Name, ImageView sub2NameArrow, SubTemperatureControlView sub3,
      LinearLayout sub3Container, TextView sub3Name, ImageView sub3NameArrow,
      LinearLayout tempContainer, TextView tips, FrameLayout topContainer, ImageView topLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaContainer = areaContainer;
    this.controller = controller;
    this.sub1 = sub1;
    this.sub1Container = sub1Container;
    this.sub1Name = sub1Name;
    this.sub1NameArrow = sub1NameArrow;
    this.sub2 = sub2;
    this.sub2Container = sub2Container;
    this.sub2Name = sub2Name;
    this.sub2NameArrow = sub2NameArrow;
    this.sub3 = sub3;
    this.sub3Container = sub3Container;
    this.sub3Name = sub3Name;
    this.sub3NameArrow = sub3NameArrow;
    this.tempContainer = tempContainer;
    this.tips = tips;
    this.topContainer = topContainer;
    this.topLogo = topLogo;
  }

  /**
   * The implementation must store the fragment in mFragment, because getFragment and the click
   * handling read that field.
   */
  public abstract void setFragment(@Nullable DeviceControlFragment fragment);

  @Nullable
  public DeviceControlFragment getFragment() {
    return mFragment;
  }

  /**
   * The implementation must store the item in mItem and trigger a rebind, so the views reflect the
   * new device data.
   */
  public abstract void setItem(@Nullable IWarmInfo item);

  @Nullable
  public IWarmInfo getItem() {
    return mItem;
  }

  /**
   * Convenience overload that supplies the default component and delegates to the four-argument
   * version.
   */
  @NonNull
  public static FDeviceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FDeviceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FDeviceControlBinding>inflateInternal(inflater, R.layout.f_device_control, root, attachToRoot, component);
  }

  @NonNull
  public static FDeviceControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent, so the root is unattached and has no parent layout params.
   */
  @NonNull
  @Deprecated
  public static FDeviceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FDeviceControlBinding>inflateInternal(inflater, R.layout.f_device_control, null, false, component);
  }

  public static FDeviceControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts whatever bind returns, so the view must have been inflated from f_device_control.
   */
  @Deprecated
  public static FDeviceControlBinding bind(@NonNull View view, @Nullable Object component) {
    return (FDeviceControlBinding)bind(component, view, R.layout.f_device_control);
  }
}
