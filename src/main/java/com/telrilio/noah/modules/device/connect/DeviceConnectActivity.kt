/*
 * Screen that lists the devices a DeviceConnectViewModel finds while scanning. Tapping a row asks
 * the view model to connect the area of that row. The "all connect" view shows only while more
 * than one device is listed. When the view model reports a successful connect, the screen routes
 * to DeviceControlActivity and finishes itself.
 */
package com.telrilio.noah.modules.device.connect

import ui.binding.Adapter
import binding.BindingIds
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.iwarm4.R
import com.telrilio.noah.databinding.ADeviceConnectBinding
import com.telrilio.noah.entries.ReadyConnectDevice
import com.telrilio.noah.modules.base.mvvm.view.AppBindActivity
import com.telrilio.noah.modules.device.control.DeviceControlActivity
import router.Router

class DeviceConnectActivity :
    AppBindActivity<ADeviceConnectBinding, DeviceConnectViewModel>() {

    private val deviceAdapter = Adapter<ReadyConnectDevice>()

    override fun bindViews() {
        super.bindViews()
        // The non-null assertion means the layout must contain leftImage; tapping it behaves like
        // the back button.
        findViewById<ImageView>(com.telrilio.noah.R.id.leftImage)!!.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateBinding(R.layout.a_device_connect)
    }

    override fun bindViewModel(vm: DeviceConnectViewModel) {
        super.bindViewModel(vm)
        deviceAdapter.addLayout(
            BindingIds.item,
            R.layout.item_device_list
        )
        // The tapped position is turned into its item's area; the view model then connects the
        // first address reserved for that area.
        deviceAdapter.addChildClickListener(R.id.clickView) { position, _ ->
            vm.selectArea(deviceAdapter.getItem(position).area)
        }

        findViewById<RecyclerView>(com.telrilio.noah.R.id.list)!!.adapter = deviceAdapter

        // Each emission replaces all adapter items with a mutable copy of the new list.
        vm.getDeviceList().observe(this) {
            deviceAdapter.setItems(it.toMutableList())
            val allConnect = findViewById<TextView>(com.telrilio.noah.R.id.allConnect)!!
            // With one device the view is GONE; with two or more, for example two buttons found,
            // it becomes VISIBLE.
            if (it.size > 1) {
                allConnect.visibility = View.VISIBLE
            } else {
                allConnect.visibility = View.GONE
            }
        }
        vm.getConnectResult().observe(this) {
            // Comparing with true treats null content the same as false, so only a true result
            // navigates.
            if (it.getContent() == true) {
                // An open DeviceControlActivity (the menu's add) is brought back and takes the
                // new devices in onNewIntent; otherwise a new one starts.
                Router.from(this)
                    .target(DeviceControlActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .finishSelf()
                    .start()
            }
        }
    }
}
