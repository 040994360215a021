/*
 * Abstract binding for fragment_image_list_common that exposes seven views as final fields, among
 * them a LinearLayout, a RecyclerView, an ImageTextView and a TopBar. It also holds two variables,
 * an ImageListFragment and an ImageSelectorViewModel, which are set through abstract setters and
 * read back from protected fields. The static inflate and bind overloads route to inflateInternal
 * or bind with R.layout.fragment_image_list_common, using the default component when none is
 * given.
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telrilio.common.R;
import com.telrilio.common.modules.image.select.ImageListFragment;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;
import com.telrilio.common.widget.ImageTextView;
import com.telrilio.common.widget.TopBar;

public abstract class FragmentImageListCommonBinding extends ViewDataBinding {
  public final LinearLayout bottomBar;

  public final View bottomLine;

  public final ImageTextView folderView;

  public final RecyclerView list;

  public final TextView preview;

  public final TextView timeLine;

  public final TopBar topBar;

  /**
   * Null until a subclass's setFragment stores a value; getFragment returns it as is.
   */
  protected ImageListFragment mFragment;

  /**
   * Follows the same rule as mFragment: null until setVm stores a view model.
   */
  protected ImageSelectorViewModel mVm;

  /**
   * The subclass passes in views it has already located. The assignments only copy references, so
   * each field stays fixed for the life of the binding.
   */
  protected FragmentImageListCommonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomBar, View bottomLine, ImageTextView folderView,
      RecyclerView list, TextView preview, TextView timeLine, TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.bottomLine = bottomLine;
    this.folderView = folderView;
    this.list = list;
    this.preview = preview;
    this.timeLine = timeLine;
    this.topBar = topBar;
  }

  public abstract void setFragment(ImageListFragment fragment);

  public abstract void setVm(ImageSelectorViewModel vm);

  public ImageListFragment getFragment() {
    return mFragment;
  }

  public ImageSelectorViewModel getVm() {
    return mVm;
  }

  public static FragmentImageListCommonBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImageListCommonBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentImageListCommonBinding>inflateInternal(inflater, R.layout.fragment_image_list_common, root, attachToRoot, component);
  }

  /**
   * Detached inflate: the parent is null and attachToRoot is false, so the caller must add the
   * root itself.
   */
  public static FragmentImageListCommonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImageListCommonBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<FragmentImageListCommonBinding>inflateInternal(inflater, R.layout.fragment_image_list_common, null, false, component);
  }

  public static FragmentImageListCommonBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImageListCommonBinding bind(View view, Object component) {
    // The cast relies on the mapper returning a FragmentImageListCommonBinding for this layout id.
    return (FragmentImageListCommonBinding)bind(component, view, R.layout.fragment_image_list_common);
  }
}
