/*
 * Backs the device name screen with a view model that holds one private live string.
 */
package com.telrilio.noah.modules.device.modify.name

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.telrilio.noah.modules.base.mvvm.viewmodel.AppBaseViewModel

class ModifyDeviceNameViewModel(app: Application) : AppBaseViewModel(app) {
    private val deviceNameLive = MutableLiveData<String>()
}
