/*
 * Finds the search control on ConnectTipsActivity by its label text rather than by id and clicks
 * it. It then checks that DeviceConnectActivity was started and the tips screen is finishing.
 */
package com.telrilio.noah.modules.device.tips

import android.view.View
import com.telrilio.noah.R
import com.telrilio.noah.modules.device.Phone
import com.telrilio.noah.modules.device.connect.DeviceConnectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectTipsActivityTest {

    @get:Rule
    val phone = Phone()

    @Test
    fun searchButtonOpensDeviceConnectInsteadOfTheTips() {
        val tips = phone.open(ConnectTipsActivity::class.java).get()
        val found = ArrayList<View>()
        tips.window.decorView.findViewsWithText(found, tips.getString(R.string.connect_tips_search), View.FIND_VIEWS_WITH_TEXT)
        // single() fails the test when the label matches no view or more than one.
        found.single().performClick()
        assertEquals(DeviceConnectActivity::class.java.name, phone.started().component!!.className)
        assertTrue(tips.isFinishing)
    }
}
