/*
 * Shows the about screen by inflating the a_about layout; bindViews only defers to the base class
 * and adds nothing of its own.
 */
package com.telrilio.noah.modules.settings

import android.annotation.SuppressLint
import android.os.Bundle
import com.telrilio.iwarm4.R
import com.telrilio.noah.modules.base.AppBaseActivity

class AboutActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_about)
    }

    @SuppressLint("SetTextI18n")
    override fun bindViews() {
        super.bindViews()
    }
}
