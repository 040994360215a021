/*
 * Finds its device by the address argument in the activity's DeviceControlViewModel each time it
 * needs it, so it works on the current list. refresh binds that device to the layout and loads its
 * logo. onViewClick turns clicks into channel switches, channel selection or a rename, and the
 * controller's release writes the target temperature. Nothing happens while the device is missing
 * from the list.
 */
package com.telrilio.noah.modules.device.control

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.telrilio.common.app.mvvm.view.BindFragment
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel
import com.telrilio.common.extensions.findDrawable
import com.telrilio.common.extensions.open
import com.telrilio.iwarm4.R
import com.telrilio.noah.databinding.FDeviceControlBinding
import com.telrilio.noah.entries.ChannelInfo
import com.telrilio.noah.entries.IWarmInfo
import com.telrilio.noah.manager.IWarmManager
import com.telrilio.noah.modules.device.modify.name.ModifyDeviceNameActivity
import imageloader.ImageLoader

/**
 * The page of one device, found by its address in the activity's DeviceControlViewModel. It has no
 * view model of its own.
 */
class DeviceControlFragment : BindFragment<FDeviceControlBinding, BaseViewModel>() {

    companion object {
        private const val KEY_ADDRESS = "address"

        /**
         * The address travels in the arguments, so it survives a recreated fragment.
         */
        fun newInstance(address: String) = DeviceControlFragment().apply {
            arguments = Bundle().apply { putString(KEY_ADDRESS, address) }
        }
    }

    override val layoutId: Int = R.layout.f_device_control

    /**
     * Null when the fragment has no arguments.
     */
    val address: String?
        get() = arguments?.getString(KEY_ADDRESS)

    private val controlViewModel by lazy {
        // Scoped to the activity, so it is the same instance the activity binds; lazy, because
        // requireActivity needs the fragment to be attached.
        ViewModelProvider(requireActivity()).get(DeviceControlViewModel::class.java)
    }

    /**
     * Null once the device has left the list, or before any list is posted.
     */
    private val info: IWarmInfo?
        get() = controlViewModel.deviceList.value?.find { it.address == address }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding wires no clicks to the name arrows.
        dataBinding.sub1NameArrow.setOnClickListener(this::onViewClick)
        dataBinding.sub2NameArrow.setOnClickListener(this::onViewClick)
        dataBinding.sub3NameArrow.setOnClickListener(this::onViewClick)
        dataBinding.controller.setOnProgressChangedListener { temp, stop ->
            val info = info
            // Written once, when the finger is lifted.
            if (stop && info != null) {
                // The same choice as IWarmInfo.getCurrentTargetTemp: a V3 device has one channel.
                if (!info.isV3 && info.isControlAllArea) {
                    controlViewModel.setTargetTemp(info.gatt, temp)
                } else {
                    controlViewModel.setChannelTemp(info.gatt, info.currentChannel.channel, temp)
                }
            }
        }
        // Fills the page now; later updates come from the activity calling refresh.
        refresh()
    }

    fun refresh() {
        // The activity can call this while the view does not exist, either before it is created or
        // after it is destroyed.
        if (view == null) return
        val info = info ?: return
        dataBinding.item = info
        // A blank or missing URL passes null as the image.
        val logo = if (info.logoUrl.isNullOrBlank()) null else Uri.parse(info.logoUrl)
        val placeHolder = requireContext().findDrawable(info.getLogoRes())
        ImageLoader.load(dataBinding.topLogo, logo, null, placeHolder, null, null, null)
    }

    fun onViewClick(view: View) {
        val info = info ?: return
        when (view) {
            dataBinding.tips -> {
                // Only the local object changes here; refresh then rebinds the page from it.
                info.isControlAllArea = true
                refresh()
            }
            // sub1 to sub3 toggle their channel, their containers select it, and their arrows
            // rename it.
            dataBinding.sub1 -> switchChannel(info, info.channel1)
            dataBinding.sub2 -> switchChannel(info, info.channel2)
            dataBinding.sub3 -> switchChannel(info, info.channel3)
            dataBinding.sub1Container -> controlViewModel.selectChannel(info, info.channel1)
            dataBinding.sub2Container -> controlViewModel.selectChannel(info, info.channel2)
            dataBinding.sub3Container -> controlViewModel.selectChannel(info, info.channel3)
            dataBinding.sub1NameArrow -> modifyName(info, info.channel1)
            dataBinding.sub2NameArrow -> modifyName(info, info.channel2)
            dataBinding.sub3NameArrow -> modifyName(info, info.channel3)
        }
    }

    private fun switchChannel(info: IWarmInfo, channel: ChannelInfo) {
        // A channel that isWake is turned off; any other channel is turned on.
        if (channel.isWake) {
            controlViewModel.setChannelOff(info, channel)
        } else {
            controlViewModel.setChannelOn(info, channel)
        }
    }

    private fun modifyName(info: IWarmInfo, channel: ChannelInfo) {
        // ModifyDeviceNameActivity edits what IWarmManager holds.
        IWarmManager.instance.warmInfo = info
        IWarmManager.instance.channelInfo = channel
        // Opened only after both values are set.
        requireContext().open(ModifyDeviceNameActivity::class.java)
    }
}
