package com.telrilio.noah.modules.base

import extensions.setFullWindow
import com.telrilio.common.app.activity.OnlyWebActivity
import com.telrilio.iwarm4.R

class AppOnlyWebActivity : OnlyWebActivity() {
    override fun onInit() {
        super.onInit()
        // Called after the parent's init so the full-window setting is applied last.
        setFullWindow(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_only_web
    }
}
