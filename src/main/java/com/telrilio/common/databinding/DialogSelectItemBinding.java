/*
 * Abstract binding for dialog_select_item, whose root is the TextView exposed as text1, with one
 * String variable, text. The static inflate and bind overloads route to inflateInternal or bind
 * with R.layout.dialog_select_item. They use the default component when none is passed.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;

public abstract class DialogSelectItemBinding extends ViewDataBinding {
  public final TextView text1;

  /**
   * Null until setText runs. The subclass setter both stores the value here and schedules a
   * rebind.
   */
  protected String mText;

  protected DialogSelectItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text1 = text1;
  }

  public abstract void setText(String text);

  public String getText() {
    return mText;
  }

  public static DialogSelectItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<DialogSelectItemBinding>inflateInternal(inflater, R.layout.dialog_select_item, root, attachToRoot, component);
  }

  /**
   * Detached inflate: the parent is null and attachToRoot is false.
   */
  public static DialogSelectItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<DialogSelectItemBinding>inflateInternal(inflater, R.layout.dialog_select_item, null, false, component);
  }

  public static DialogSelectItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectItemBinding bind(View view, Object component) {
    // The cast relies on the mapper building a DialogSelectItemBinding for this layout id once its
    // tag check passes.
    return (DialogSelectItemBinding)bind(component, view, R.layout.dialog_select_item);
  }
}
