/*
 * Shows the connection tips screen, and when onViewClick is called with any view it opens the
 * device connection screen.
 */
package com.telrilio.noah.modules.device.tips

import android.os.Bundle
import android.view.View
import com.telrilio.common.extensions.open
import com.telrilio.iwarm4.R
import com.telrilio.noah.databinding.AConnectTipsBinding
import com.telrilio.noah.modules.base.mvvm.view.AppBindActivity
import com.telrilio.noah.modules.device.connect.DeviceConnectActivity

class ConnectTipsActivity : AppBindActivity<AConnectTipsBinding, ConnectTipsViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateBinding(R.layout.a_connect_tips)
    }

    /**
     * The public View parameter matches the signature Android needs for a layout onClick handler,
     * and the view itself is never read.
     */
    fun onViewClick(view: View) {
        open(DeviceConnectActivity::class.java, true)
    }
}
