/*
 * Concrete binding for default_gen_br that maps the root FrameLayout and accepts item and position
 * through setVariable. It stores both values without binding them to any view, and executeBindings
 * only clears the dirty flags.
 */
package com.telrilio.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BindingIds;

public class DefaultGenBrBindingImpl extends DefaultGenBrBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  private long mDirtyFlags = 0xffffffffffffffffL;
  private final FrameLayout mboundView0;

  public DefaultGenBrBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // mapBindings collects one view, the root, which becomes mboundView0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private DefaultGenBrBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value marks a pending rebind for hasPendingBindings; executeBindings resets
        // it to 0.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Ids are compared against BindingIds. A matching id that carries a non-Integer value throws
    // ClassCastException, and an id that matches neither variable returns false.
    if (BindingIds.item == variableId) {
      setItem((Integer) variable);
    }
    else if (BindingIds.position == variableId) {
      setPosition((Integer) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  @Override
  public void setItem(Integer Item) {
    this.mItem = Item;
  }
  @Override
  public void setPosition(Integer Position) {
    this.mPosition = Position;
  }
}
