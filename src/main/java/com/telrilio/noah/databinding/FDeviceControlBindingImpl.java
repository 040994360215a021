/*
 * Concrete binding for f_device_control. It pushes IWarmInfo device data into the temperature
 * controller, three channel blocks and a tips label, and routes taps to
 * DeviceControlFragment.onViewClick. State is one dirty-flag word: 0x1 when the item changes, 0x2
 * when the fragment changes, 0x4 for a full refresh. executeBindings takes and clears a snapshot
 * of that word. It rewrites view values when 0x1 or 0x4 is set and attaches the click listeners
 * only on 0x4. Clicks go through seven ClickCallback objects whose ids select a case in
 * _internalCallbackOnClick. That method reads mFragment at tap time and ignores the tap while it
 * is null.
 */
package com.telrilio.noah.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapter.TextBindingAdapter;
import app.warm.binding.WarmBindings;
import binding.BindingIds;
import callback.ClickCallback;

import com.telrilio.iwarm4.R;

public class FDeviceControlBindingImpl extends FDeviceControlBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only three views are found by id, at slots 17 to 19. Slots 0 to 16 hold the tagged views
        // located by mapBindings: 0 is the root and 16 is the image whose visibility follows
        // item.getBottomLogoVisibility.
        sViewsWithIds.put(R.id.top_container, 17);
        sViewsWithIds.put(R.id.top_logo, 18);
        sViewsWithIds.put(R.id.tempContainer, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Kept privately, because it has no public field in the base class. executeBindings only ever
     * sets its visibility.
     */
    @NonNull
    private final android.widget.ImageView mboundView16;
    // listeners
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Each listener's numeric suffix is one more than its ClickCallback id. For example,
     * mCallback6 carries id 5 and goes to sub1Container.
     */
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;

    public FDeviceControlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the bindings array length, covering slots 0 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FDeviceControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not slot order. areaContainer is slot 6,
        // controller 1, the three SubTemperatureControlViews 3 to 5, and tips 2.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (com.telrilio.noah.widget.TemperatureControlView) bindings[1]
            , (com.telrilio.noah.widget.SubTemperatureControlView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (com.telrilio.noah.widget.SubTemperatureControlView) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (com.telrilio.noah.widget.SubTemperatureControlView) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            );
        // Each view that carried a binding tag has it cleared once its reference is captured, so
        // the tag doesn't remain on the view.
        this.areaContainer.setTag(null);
        this.controller.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView16 = (android.widget.ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.sub1.setTag(null);
        this.sub1Container.setTag(null);
        this.sub1Name.setTag(null);
        this.sub1NameArrow.setTag(null);
        this.sub2.setTag(null);
        this.sub2Container.setTag(null);
        this.sub2Name.setTag(null);
        this.sub2NameArrow.setTag(null);
        this.sub3.setTag(null);
        this.sub3Container.setTag(null);
        this.sub3Name.setTag(null);
        this.sub3NameArrow.setTag(null);
        this.tips.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new ClickCallback(this, 7);
        // Ids map as 1 tips, 2 sub1, 3 sub2, 4 sub3, 5 sub1Container, 6 sub2Container, 7
        // sub3Container. Each id must match a case in _internalCallbackOnClick, or the tap does
        // nothing.
        mCallback6 = new ClickCallback(this, 5);
        mCallback4 = new ClickCallback(this, 3);
        mCallback2 = new ClickCallback(this, 1);
        mCallback7 = new ClickCallback(this, 6);
        mCallback5 = new ClickCallback(this, 4);
        mCallback3 = new ClickCallback(this, 2);
        // Called after the listeners exist, because the full refresh it schedules attaches them to
        // the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. It replaces the all-ones initial value, so the
                // first rebind both sets the listeners and reads the item.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than item or fragment. A matching id with an object of
        // the wrong type throws ClassCastException from the cast.
        if (BindingIds.item == variableId) {
            setItem((com.telrilio.noah.entries.IWarmInfo) variable);
        }
        else if (BindingIds.fragment == variableId) {
            setFragment((com.telrilio.noah.modules.device.control.DeviceControlFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.telrilio.noah.modules.device.control.DeviceControlFragment Fragment) {
        // Sets 0x2, but executeBindings only tests 0x5 and 0x4, so a fragment change alone
        // rewrites no view. It takes effect because clicks read mFragment directly.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable com.telrilio.noah.entries.IWarmInfo Item) {
        // Sets 0x1, so the next rebind re-reads every item value without re-attaching listeners.
        // For example, flags 0x1 AND 0x5 is nonzero, while 0x1 AND 0x4 is zero.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock, so a setter running meanwhile ORs its bit into
        // the cleared word and triggers a later rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemIsV3 = false;
        java.lang.String itemFormatControlTips = null;
        int itemAreaVisibility = 0;
        com.telrilio.noah.entries.ChannelInfo itemChannel3 = null;
        com.telrilio.noah.entries.ChannelInfo itemChannel2 = null;
        boolean itemIsControlAllArea = false;
        com.telrilio.noah.entries.ChannelInfo itemChannel1 = null;
        com.telrilio.noah.entries.IWarmInfo item = mItem;
        int itemBottomLogoVisibility = 0;
        java.lang.String channel3NameItemSub3ChannelName = null;
        java.lang.String channel2NameItemSub2ChannelName = null;
        java.lang.String channel1NameItemSub1ChannelName = null;
        java.lang.String channel1Name = null;
        java.lang.String channel2Name = null;
        boolean tipsEnabled = false;
        java.lang.String channel3Name = null;

        // The 0x5 mask fires when the item changed (0x1) or on a full refresh (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves the defaults: isV3 false gives a VISIBLE area, tipsEnabled is
                // true, the channels are null, and bottom logo visibility stays 0, which equals
                // View.VISIBLE.
                if (item != null) {
                    // read item.channel2
                    itemChannel2 = item.getChannel2();
                    // read item.isV3
                    itemIsV3 = item.isV3();
                    // read item.channel1
                    itemChannel1 = item.getChannel1();
                    // read item.bottomLogoVisibility
                    itemBottomLogoVisibility = item.getBottomLogoVisibility();
                    // read item.isControlAllArea
                    itemIsControlAllArea = item.isControlAllArea();
                    // read item.channel3
                    itemChannel3 = item.getChannel3();
                    // read item.getFormatControlTips(getRoot().getContext())
                    itemFormatControlTips = item.getFormatControlTips(getRoot().getContext());
                }
            // Records the V3 branch in the local snapshot only: bit 0x10 when isV3 is true, 0x8
            // otherwise. The channel labels below are then formatted through
            // control_channel_unit_link, each with its own channel's display name, or null when
            // that channel is null.
            if((dirtyFlags & 0x5L) != 0) {
                if(itemIsV3) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read itemChannel2 != null ? itemChannel2.getDisplayName() : null
                channel2Name = ((itemChannel2) != null) ? (itemChannel2.getDisplayName()) : null;
                // read itemIsV3 ? View.INVISIBLE : View.VISIBLE
                itemAreaVisibility = ((itemIsV3) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read !itemIsControlAllArea
                tipsEnabled = !itemIsControlAllArea;
                // read itemChannel1 != null ? itemChannel1.getDisplayName() : null
                channel1Name = ((itemChannel1) != null) ? (itemChannel1.getDisplayName()) : null;
                // read itemChannel3 != null ? itemChannel3.getDisplayName() : null
                channel3Name = ((itemChannel3) != null) ? (itemChannel3.getDisplayName()) : null;
                // read sub2Name.getResources().getString(R.string.control_channel_unit_link, channel2Name)
                channel2NameItemSub2ChannelName = this.sub2Name.getResources().getString(R.string.control_channel_unit_link, channel2Name);
                // read sub1Name.getResources().getString(R.string.control_channel_unit_link, channel1Name)
                channel1NameItemSub1ChannelName = this.sub1Name.getResources().getString(R.string.control_channel_unit_link, channel1Name);
                // read sub3Name.getResources().getString(R.string.control_channel_unit_link, channel3Name)
                channel3NameItemSub3ChannelName = this.sub3Name.getResources().getString(R.string.control_channel_unit_link, channel3Name);
        }
        // Listeners are final and never change, so they are attached only on the full refresh and
        // not on every item update.
        if ((dirtyFlags & 0x4L) != 0) {
            this.sub1.setOnClickListener(mCallback3);
            this.sub1Container.setOnClickListener(mCallback6);
            this.sub2.setOnClickListener(mCallback4);
            this.sub2Container.setOnClickListener(mCallback7);
            this.sub3.setOnClickListener(mCallback5);
            this.sub3Container.setOnClickListener(mCallback8);
            this.tips.setOnClickListener(mCallback2);
        }
        // Each channel object feeds four views. For example, channel1 goes to sub1, sub1Container,
        // sub1Name and sub1NameArrow.
        if ((dirtyFlags & 0x5L) != 0) {
            this.areaContainer.setVisibility(itemAreaVisibility);
            WarmBindings.setTemperature(this.controller, item);
            this.mboundView16.setVisibility(itemBottomLogoVisibility);
            WarmBindings.setSubTemperature(this.sub1, itemChannel1);
            WarmBindings.bindChannelContainer(this.sub1Container, itemChannel1);
            // The HTML label is written first, so anything bindChannelName then changes on
            // sub1Name is applied on top of it.
            TextBindingAdapter.setTextViewHtml(this.sub1Name, channel1NameItemSub1ChannelName);
            WarmBindings.bindChannelName(this.sub1Name, itemChannel1);
            WarmBindings.bindChannelArrow(this.sub1NameArrow, itemChannel1);
            WarmBindings.setSubTemperature(this.sub2, itemChannel2);
            WarmBindings.bindChannelContainer(this.sub2Container, itemChannel2);
            TextBindingAdapter.setTextViewHtml(this.sub2Name, channel2NameItemSub2ChannelName);
            WarmBindings.bindChannelName(this.sub2Name, itemChannel2);
            WarmBindings.bindChannelArrow(this.sub2NameArrow, itemChannel2);
            WarmBindings.setSubTemperature(this.sub3, itemChannel3);
            WarmBindings.bindChannelContainer(this.sub3Container, itemChannel3);
            TextBindingAdapter.setTextViewHtml(this.sub3Name, channel3NameItemSub3ChannelName);
            WarmBindings.bindChannelName(this.sub3Name, itemChannel3);
            WarmBindings.bindChannelArrow(this.sub3NameArrow, itemChannel3);
            // Disabled when isControlAllArea is true. Because tips has a click listener, a
            // disabled state normally stops it from delivering clicks.
            this.tips.setEnabled(tipsEnabled);
            TextBindingAdapter.setTextViewHtml(this.tips, itemFormatControlTips);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean fragmentNotNull = false;
        // Read once per tap, so the value is whatever setFragment last stored, even if no rebind
        // has run since.
        com.telrilio.noah.modules.device.control.DeviceControlFragment fragment = mFragment;



        // Each case checks the fragment for null before calling it. The view passed is this
        // binding's field for that id, not callbackArg_0.
        switch(sourceId) {
            // Id 7 comes from mCallback8 on sub3Container, so tapping that container calls
            // onViewClick(sub3Container).
            case 7: {
                // fragment != null
                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {


                    fragment.onViewClick(this.sub3Container);
                }
                break;
            }
            case 5: {
                // fragment != null
                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {


                    fragment.onViewClick(this.sub1Container);
                }
                break;
            }
            case 3: {
                // fragment != null
                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {


                    // Id 3 belongs to the sub2 control itself, so the fragment receives the
                    // SubTemperatureControlView rather than its container.
                    fragment.onViewClick(this.sub2);
                }
                break;
            }
            case 1: {
                // fragment != null
                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {


                    // Reached only while tips is enabled, that is, while the item is not in
                    // control-all-area mode.
                    fragment.onViewClick(this.tips);
                }
                break;
            }
            case 6: {
                // fragment != null
                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {


                    fragment.onViewClick(this.sub2Container);
                }
                break;
            }
            case 4: {
                // fragment != null
                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {


                    fragment.onViewClick(this.sub3);
                }
                break;
            }
            case 2: {
                // fragment != null
                fragmentNotNull = (fragment) != (null);
                if (fragmentNotNull) {


                    fragment.onViewClick(this.sub1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
