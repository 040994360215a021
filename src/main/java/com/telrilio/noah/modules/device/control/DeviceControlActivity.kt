/*
 * Shows the devices of the shared DeviceControlViewModel as ViewPager pages. Each posted
 * deviceList replaces the adapter's list and rebuilds the pages, and an empty list closes the
 * screen. itemChanged refreshes only the page with the matching address, and gattErrors disconnect
 * the device. Selecting a page tells the view model which address is current, and the pages read
 * the same view model through the activity.
 */
package com.telrilio.noah.modules.device.control

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.dialog.DeviceControlMenuDialog
import com.telrilio.common.extensions.open
import com.telrilio.common.widget.TopBar
import com.telrilio.iwarm4.R
import com.telrilio.noah.databinding.ADeviceControlBinding
import com.telrilio.noah.entries.IWarmInfo
import com.telrilio.noah.modules.base.mvvm.view.AppBindActivity
import com.telrilio.noah.modules.device.connect.DeviceConnectActivity

/**
 * One page per connected device; the top bar's right button opens the add / disconnect menu.
 */
class DeviceControlActivity : AppBindActivity<ADeviceControlBinding, DeviceControlViewModel>() {

    /**
     * Lazy, so the adapter and its use of supportFragmentManager are made on first access in
     * bindViewModel.
     */
    private val pagerAdapter by lazy { DevicePagerAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateBinding(R.layout.a_device_control)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Back from the connect flow: the devices it has just connected are added to the list.
        viewModel?.initList()
    }

    override fun bindViews() {
        super.bindViews()
        findViewById<TopBar>(R.id.topBar)!!.setRightText(getString(R.string.control_menu))
    }

    override fun bindViewModel(vm: DeviceControlViewModel) {
        super.bindViewModel(vm)
        dataBinding.deviceList.adapter = pagerAdapter
        dataBinding.deviceList.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Null when the list has no device at that position.
                vm.changeAreaForAddress(pagerAdapter.devices.getOrNull(position)?.address)
            }
        })

        vm.deviceList.observe(this) {
            // Once no device is left, the screen closes instead of showing no pages.
            if (it.isEmpty()) {
                finish()
                return@observe
            }
            // A copy: the view model changes its list off the main thread before posting it.
            pagerAdapter.devices = it.toList()
            pagerAdapter.notifyDataSetChanged()
        }
        vm.itemChanged.observe(this) { event ->
            val info = event.getContent() ?: return@observe
            // Only fragments the fragment manager holds now are refreshed; other pages read fresh
            // data when they are built.
            supportFragmentManager.fragments
                .filterIsInstance<DeviceControlFragment>()
                .filter { it.address == info.address }
                .forEach { it.refresh() }
        }
        // A device whose notifications could not be opened is dropped.
        vm.gattErrors.observe(this) { event ->
            event.getContent()?.let { vm.disconnect(it) }
        }
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        DeviceControlMenuDialog(this).apply {
            setOnSelectListener {
                when (it) {
                    // Index 0 opens the connect screen and 1 disconnects the device on the current
                    // page; other indexes do nothing.
                    0 -> open(DeviceConnectActivity::class.java)
                    // Nothing happens when there is no page at currentItem.
                    1 -> pagerAdapter.devices.getOrNull(dataBinding.deviceList.currentItem)?.let { info ->
                        viewModel?.disconnect(info.gatt)
                    }
                }
            }
        }.show()
    }

    /**
     * Only the current page's fragment reaches the resumed state.
     */
    inner class DevicePagerAdapter :
        FragmentStatePagerAdapter(
            supportFragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {

        var devices: List<IWarmInfo> = emptyList()

        override fun getCount(): Int = devices.size

        /**
         * A page gets only the address and looks up its device itself, so it shows the latest data
         * for that device.
         */
        override fun getItem(position: Int): Fragment =
            DeviceControlFragment.newInstance(devices[position].address)

        // Pages are rebuilt on every list change, so a removed device's page goes away.
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }
}
