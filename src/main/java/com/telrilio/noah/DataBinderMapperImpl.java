/*
 * Turns a layout resource id and an inflated root view into the matching binding object for seven
 * layouts of this module, and turns a layout tag string back into its resource id. getDataBinder
 * first maps the resource id to a small local index through layoutIdMap. It then checks that the
 * root view's tag equals the one tag string accepted for that layout before constructing the
 * binding. getLayoutId uses the separate LayoutTagMap table for the reverse direction, and
 * getDependencies names two further mappers, one from the data binding base adapters library and
 * one from the common module.
 */
package com.telrilio.noah;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telrilio.iwarm4.R;
import com.telrilio.noah.databinding.AConnectTipsBindingImpl;
import com.telrilio.noah.databinding.ADeviceConnectBindingImpl;
import com.telrilio.noah.databinding.ADeviceControlBindingImpl;
import com.telrilio.noah.databinding.AMainBindingImpl;
import com.telrilio.noah.databinding.AModifyDeviceNameBindingImpl;
import com.telrilio.noah.databinding.FDeviceControlBindingImpl;
import com.telrilio.noah.databinding.ItemDeviceListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is
     * reserved to mean the layout is not handled here.
     */
    private static final int LAYOUT_ACONNECTTIPS = 1;

    private static final int LAYOUT_ADEVICECONNECT = 2;

    private static final int LAYOUT_ADEVICECONTROL = 3;

    private static final int LAYOUT_AMAIN = 4;

    private static final int LAYOUT_AMODIFYDEVICENAME = 5;

    private static final int LAYOUT_FDEVICECONTROL = 6;

    private static final int LAYOUT_ITEMDEVICELIST = 7;

    /**
     * Sized for the seven layouts below; a new layout needs an entry here, a case in getDataBinder
     * and a tag in LayoutTagMap.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(7);

    static {
        layoutIdMap.put(R.layout.a_connect_tips, LAYOUT_ACONNECTTIPS);
        layoutIdMap.put(R.layout.a_device_connect, LAYOUT_ADEVICECONNECT);
        layoutIdMap.put(R.layout.a_device_control, LAYOUT_ADEVICECONTROL);
        layoutIdMap.put(R.layout.a_main, LAYOUT_AMAIN);
        layoutIdMap.put(R.layout.a_modify_device_name, LAYOUT_AMODIFYDEVICENAME);
        layoutIdMap.put(R.layout.f_device_control, LAYOUT_FDEVICECONTROL);
        layoutIdMap.put(R.layout.item_device_list, LAYOUT_ITEMDEVICELIST);
    }

    @Override
    public List<DataBinderMapper> getDependencies() {
        // Builds a fresh list holding new mapper instances on each call; nothing is cached.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.telrilio.common.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id yields 0, skips the whole block and ends in the null return.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A missing tag fails here with RuntimeException rather than reaching the cases, where
            // it would instead fail the string comparison.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the _0 tag of its layout. For example, R.layout.a_main maps
            // to 4, and a root tagged "layout/a_main_0" yields AMainBindingImpl, while any other
            // tag throws IllegalArgumentException naming what was received.
            switch(localizedLayoutId) {
                case  LAYOUT_ACONNECTTIPS: {
                    if ("layout/a_connect_tips_0".equals(tag)) {
                        return new AConnectTipsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for a_connect_tips is invalid. Received: " + tag);
                }
                case  LAYOUT_ADEVICECONNECT: {
                    if ("layout/a_device_connect_0".equals(tag)) {
                        return new ADeviceConnectBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for a_device_connect is invalid. Received: " + tag);
                }
                case  LAYOUT_ADEVICECONTROL: {
                    if ("layout/a_device_control_0".equals(tag)) {
                        return new ADeviceControlBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for a_device_control is invalid. Received: " + tag);
                }
                case  LAYOUT_AMAIN: {
                    if ("layout/a_main_0".equals(tag)) {
                        return new AMainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for a_main is invalid. Received: " + tag);
                }
                case  LAYOUT_AMODIFYDEVICENAME: {
                    if ("layout/a_modify_device_name_0".equals(tag)) {
                        return new AModifyDeviceNameBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for a_modify_device_name is invalid. Received: " + tag);
                }
                case  LAYOUT_FDEVICECONTROL: {
                    if ("layout/f_device_control_0".equals(tag)) {
                        return new FDeviceControlBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for f_device_control is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDEVICELIST: {
                    if ("layout/item_device_list_0".equals(tag)) {
                        return new ItemDeviceListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_device_list is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts absent from layoutIdMap, since every case either returns or
        // throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The multi-root overload returns null for a null or empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // For a known layout the first view must still be tagged, but this overload then returns
        // null in every case, so none of these layouts is bound from several roots here.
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
        if (tag == null) {
            return 0;
        }
        // An unknown tag maps to 0, the same value returned for a null tag; the null check keeps
        // an absent Integer from being unboxed.
        Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Nested holder, so the tag table is built only when getLayoutId first touches it; its keys
     * must stay identical to the tag strings compared in getDataBinder.
     */
    private static class LayoutTagMap {

        private static final HashMap<String, Integer> tagToLayoutId;

        static  {
            tagToLayoutId = new HashMap<String, Integer>(7);

            tagToLayoutId.put("layout/a_connect_tips_0", R.layout.a_connect_tips);

            tagToLayoutId.put("layout/a_device_connect_0", R.layout.a_device_connect);

            tagToLayoutId.put("layout/a_device_control_0", R.layout.a_device_control);

            tagToLayoutId.put("layout/a_main_0", R.layout.a_main);

            tagToLayoutId.put("layout/a_modify_device_name_0", R.layout.a_modify_device_name);

            tagToLayoutId.put("layout/f_device_control_0", R.layout.f_device_control);

            tagToLayoutId.put("layout/item_device_list_0", R.layout.item_device_list);
        }
    }


}
