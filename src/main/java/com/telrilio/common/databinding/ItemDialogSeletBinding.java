/*
 * Base class for the single-row select item layout. It exposes the title and subtitle text views
 * as public final fields and keeps the bound IUnitSelect in mItemUnitSelect. Every static inflate
 * and bind overload resolves to inflateInternal or ViewDataBinding.bind with
 * R.layout.item_dialog_selet and casts the result. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.telrilio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrilio.common.R;
import com.telrilio.common.entries.utils.IUnitSelect;

public abstract class ItemDialogSeletBinding extends ViewDataBinding {
    @NonNull
    public final TextView subTitle;
    @NonNull
    public final TextView title;
    @Bindable
    protected IUnitSelect mItemUnitSelect;

    /**
     * The subclass finds both text views and passes them in; _localFieldCount is its number of
     * observed slots.
     */
    protected ItemDialogSeletBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView subTitle, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subTitle = subTitle;
        this.title = title;
    }

    /**
     * Abstract so the subclass can mark its dirty bit; the getter returns the stored field as is.
     */
    public abstract void setItemUnitSelect(@Nullable IUnitSelect item);

    @Nullable
    public IUnitSelect getItemUnitSelect() {
        return mItemUnitSelect;
    }

    @NonNull
    public static ItemDialogSeletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDialogSeletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                       boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDialogSeletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view.
        return (ItemDialogSeletBinding)inflateInternal(inflater, R.layout.item_dialog_selet, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemDialogSeletBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent, so the returned root is detached.
        return (ItemDialogSeletBinding)inflateInternal(inflater, R.layout.item_dialog_selet, null, false, component);
    }

    public static ItemDialogSeletBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDialogSeletBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of an inflated item_dialog_selet layout, since the result is
        // cast to this type.
        return (ItemDialogSeletBinding)bind(component, view, R.layout.item_dialog_selet);
    }
}
