/*
 * Web-only activity with its own layout that, after the base onInit, switches to full-window mode
 * with the true option.
 */
package com.telrilio.noah.modules.base

import app.extensions.setFullWindow
import com.telrilio.common.app.activity.OnlyWebActivity
import com.telrilio.iwarm4.R

class AppOnlyWebActivity : OnlyWebActivity() {
    override fun onInit() {
        super.onInit()
        setFullWindow(true)
    }

    override val layoutId: Int
        get() = R.layout.activity_app_only_web
}
