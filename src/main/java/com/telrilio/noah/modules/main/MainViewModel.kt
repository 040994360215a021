/*
 * Backs the main screen with a view model that holds no state.
 */
package com.telrilio.noah.modules.main

import android.app.Application
import com.telrilio.noah.modules.base.mvvm.viewmodel.AppBaseViewModel

class MainViewModel(app: Application) : AppBaseViewModel(app) {
}
