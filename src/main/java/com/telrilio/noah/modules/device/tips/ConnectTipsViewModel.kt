/*
 * Backs the connection tips screen with a view model that holds no state.
 */
package com.telrilio.noah.modules.device.tips

import android.app.Application
import com.telrilio.noah.modules.base.mvvm.viewmodel.AppBaseViewModel

class ConnectTipsViewModel(app: Application) : AppBaseViewModel(app) {
}
