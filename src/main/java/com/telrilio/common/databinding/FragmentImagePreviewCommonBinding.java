/*
 * Base class for the image-preview layout. It exposes the pager, the preview strip and the status
 * check box as public final fields, and keeps the bound ImagePreviewFragment and
 * ImageSelectorViewModel in fields for subclasses. Every static inflate and bind overload resolves
 * to inflateInternal or ViewDataBinding.bind with R.layout.fragment_image_preview_common and casts
 * the result. The overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.telrilio.common.R;
import com.telrilio.common.modules.image.select.ImageSelectorViewModel;

import preview.ImagePreviewFragment;

public abstract class FragmentImagePreviewCommonBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager2 list;
    @NonNull
    public final RecyclerView previewList;
    @NonNull
    public final AppCompatCheckBox statusCheck;
    @Bindable
    protected ImagePreviewFragment mFragment;
    @Bindable
    protected ImageSelectorViewModel mVm;

    /**
     * Views arrive already found by the subclass. _localFieldCount is the number of observable
     * slots that the subclass tracks.
     */
    protected FragmentImagePreviewCommonBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 list, RecyclerView previewList, AppCompatCheckBox statusCheck) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.previewList = previewList;
        this.statusCheck = statusCheck;
    }

    /**
     * Abstract so the subclass can set its dirty bit and request a rebind; the getter only returns
     * the stored field.
     */
    public abstract void setFragment(@Nullable ImagePreviewFragment fragment);

    @Nullable
    public ImagePreviewFragment getFragment() {
        return mFragment;
    }

    public abstract void setVm(@Nullable ImageSelectorViewModel vm);

    @Nullable
    public ImageSelectorViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static FragmentImagePreviewCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentImagePreviewCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                       boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentImagePreviewCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root is used only for layout parameters and the caller must add
        // the view itself.
        return (FragmentImagePreviewCommonBinding)inflateInternal(inflater, R.layout.fragment_image_preview_common, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentImagePreviewCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent, so the returned root is not attached anywhere.
        return (FragmentImagePreviewCommonBinding)inflateInternal(inflater, R.layout.fragment_image_preview_common, null, false, component);
    }

    public static FragmentImagePreviewCommonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentImagePreviewCommonBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of a view inflated from
        // fragment_image_preview_common, since the result is cast to this binding type.
        return (FragmentImagePreviewCommonBinding)bind(component, view, R.layout.fragment_image_preview_common);
    }
}
