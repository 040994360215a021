/*
 * Maps layout resource ids and layout tag strings to concrete binding classes for the ten layouts
 * listed below. A static SparseIntArray turns each R.layout id into a local index from 1 to 10.
 * getDataBinder switches on that index, checks the root view's tag and constructs the matching
 * BindingImpl. getLayoutId works in the other direction, from tag string to R.layout id, through a
 * map loaded on first use. getDependencies returns the data binding library's base adapters
 * mapper.
 */
package com.telrilio.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.databinding.ActivityPhotoSelectorBindingImpl;
import com.telrilio.common.databinding.DefaultGenBrBindingImpl;
import com.telrilio.common.databinding.DialogSelectItemBindingImpl;
import com.telrilio.common.databinding.FragmentImageListCommonBindingImpl;
import com.telrilio.common.databinding.FragmentImagePreviewCommonBindingImpl;
import com.telrilio.common.databinding.ItemDialogSeletBindingImpl;
import com.telrilio.common.databinding.ItemImagePreviewBigBindingImpl;
import com.telrilio.common.databinding.ItemImagePreviewSmallBindingImpl;
import com.telrilio.common.databinding.ItemImageSelectorFolderBindingImpl;
import com.telrilio.common.databinding.ItemImageSelectorListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not handled here. The capacity of 10 matches the ten entries put below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(10);

  static {
    // Each index here must match a case in getDataBinder, and each layout needs a tag key in
    // InnerLayoutIdLookup. Adding a layout means changing all three places.
    layoutIds.put(R.layout.activity_photo_selector, 1);
    layoutIds.put(R.layout.default_gen_br, 2);
    layoutIds.put(R.layout.dialog_select_item, 3);
    layoutIds.put(R.layout.fragment_image_list_common, 4);
    layoutIds.put(R.layout.fragment_image_preview_common, 5);
    layoutIds.put(R.layout.item_dialog_selet, 6);
    layoutIds.put(R.layout.item_image_preview_big, 7);
    layoutIds.put(R.layout.item_image_preview_small, 8);
    layoutIds.put(R.layout.item_image_selector_folder, 9);
    layoutIds.put(R.layout.item_image_selector_list, 10);
  }

  @Override
  public List<DataBinderMapper> getDependencies() {
    // Capacity 1 fits the single dependency added below; a new list is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids map to 0 and reach the final return null. Example:
    // R.layout.dialog_select_item gives 3, so the view's tag must be "layout/dialog_select_item_0"
    // and a DialogSelectItemBindingImpl is returned.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag throws rather than returning null, so the failure surfaces at the view that
      // lacks a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its layout's tag ending in _0. Any other tag, for example one
      // ending in _1, throws IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_photo_selector_0".equals(tag)) {
            return new ActivityPhotoSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_selector is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/default_gen_br_0".equals(tag)) {
            return new DefaultGenBrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_gen_br is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/dialog_select_item_0".equals(tag)) {
            return new DialogSelectItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_item is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_image_list_common_0".equals(tag)) {
            return new FragmentImageListCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_list_common is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_image_preview_common_0".equals(tag)) {
            return new FragmentImagePreviewCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_preview_common is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/item_dialog_selet_0".equals(tag)) {
            return new ItemDialogSeletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dialog_selet is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/item_image_preview_big_0".equals(tag)) {
            return new ItemImagePreviewBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image_preview_big is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/item_image_preview_small_0".equals(tag)) {
            return new ItemImagePreviewSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image_preview_small is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/item_image_selector_folder_0".equals(tag)) {
            return new ItemImageSelectorFolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image_selector_folder is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/item_image_selector_list_0".equals(tag)) {
            return new ItemImageSelectorListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image_selector_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of the ten mapped layouts.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same "not found" value that layoutIds uses.
    if (tag == null) {
      return 0;
    }
    // Under the JVM's class initialisation rules, the first access here loads InnerLayoutIdLookup,
    // so its map is built only when a tag lookup is first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class for the tag-to-layout map. Its keys must equal the tag strings checked in
   * getDataBinder character for character, or getLayoutId and getDataBinder will disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_photo_selector_0", R.layout.activity_photo_selector);
      sKeys.put("layout/default_gen_br_0", R.layout.default_gen_br);
      sKeys.put("layout/dialog_select_item_0", R.layout.dialog_select_item);
      sKeys.put("layout/fragment_image_list_common_0", R.layout.fragment_image_list_common);
      sKeys.put("layout/fragment_image_preview_common_0", R.layout.fragment_image_preview_common);
      sKeys.put("layout/item_dialog_selet_0", R.layout.item_dialog_selet);
      sKeys.put("layout/item_image_preview_big_0", R.layout.item_image_preview_big);
      sKeys.put("layout/item_image_preview_small_0", R.layout.item_image_preview_small);
      sKeys.put("layout/item_image_selector_folder_0", R.layout.item_image_selector_folder);
      sKeys.put("layout/item_image_selector_list_0", R.layout.item_image_selector_list);
    }
  }
}
