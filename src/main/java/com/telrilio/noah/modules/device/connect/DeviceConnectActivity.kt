package com.telrilio.noah.modules.device.connect

import ui.binding.Adapter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.extensions.openActivity
import com.telrilio.iwarm4.R
import com.telrilio.noah.databinding.ADeviceConnectBinding
import com.telrilio.noah.entries.ReadyConnectDevice
import com.telrilio.noah.modules.base.mvvm.view.AppBindActivity
import com.telrilio.noah.modules.device.control.DeviceControlActivity

class DeviceConnectActivity :
    AppBindActivity<ADeviceConnectBinding, DeviceConnectViewModel>() {

    private val deviceAdapter = Adapter<ReadyConnectDevice>()

    override fun bindViews() {
        super.bindViews()
        // The layout must contain leftImage; a missing view throws here.
        findViewById<ImageView>(com.telrilio.noah.R.id.leftImage).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding is inflated only after super.onCreate has run.
        inflateBinding(R.layout.a_device_connect)
    }

    override fun initViewModel(vm: DeviceConnectViewModel) {
        super.initViewModel(vm)
        deviceAdapter.addLayout(
            3,
            R.layout.item_device_list
        )
        // A row click connects only that row's area; position indexes the adapter's current items.
        deviceAdapter.addChildClickListener(R.id.clickView) { position, _ ->
            vm.selectArea(deviceAdapter.getItem(position).area)
        }

        findViewById<RecyclerView>(com.telrilio.noah.R.id.list).adapter = deviceAdapter

        vm.getDeviceList().observe(this) {
            deviceAdapter.items = it
            val allConnect = findViewById<TextView>(com.telrilio.noah.R.id.allConnect)
            // Connecting all is offered only for two or more devices; zero or one hides it.
            if (it.size > 1) {
                allConnect.visibility = View.VISIBLE
            } else {
                allConnect.visibility = View.GONE
            }
        }
        vm.getConnectResult().observe(this) {
            // Comparing with true also treats a null content as "do not navigate".
            if (it.getContent() == true) {
                openActivity(DeviceControlActivity::class.java, true)
            }
        }
    }
}
