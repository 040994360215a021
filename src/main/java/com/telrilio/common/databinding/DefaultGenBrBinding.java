/*
 * Abstract binding for default_gen_br that carries two nullable Integer variables, item and
 * position, and no view fields. Subclasses implement the setters, while the getters read the
 * protected fields directly. The static inflate and bind overloads route to inflateInternal or
 * bind with R.layout.default_gen_br, using the default component when none is given.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;

public abstract class DefaultGenBrBinding extends ViewDataBinding {
  /**
   * Null until setItem is called; getItem returns whatever the subclass setter last stored.
   */
  protected Integer mItem;

  protected Integer mPosition;

  protected DefaultGenBrBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(Integer item);

  public abstract void setPosition(Integer position);

  public Integer getItem() {
    return mItem;
  }

  public Integer getPosition() {
    return mPosition;
  }

  public static DefaultGenBrBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefaultGenBrBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<DefaultGenBrBinding>inflateInternal(inflater, R.layout.default_gen_br, root, attachToRoot, component);
  }

  /**
   * Uses no parent and attachToRoot false, so the returned root is detached.
   */
  public static DefaultGenBrBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefaultGenBrBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<DefaultGenBrBinding>inflateInternal(inflater, R.layout.default_gen_br, null, false, component);
  }

  public static DefaultGenBrBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefaultGenBrBinding bind(View view, Object component) {
    // The cast relies on the mapper returning a DefaultGenBrBinding for this layout id.
    return (DefaultGenBrBinding)bind(component, view, R.layout.default_gen_br);
  }
}
