/*
 * Tests the openBt control on MainActivity, which leads to ConnectTipsActivity only once the
 * location check, the runtime permission request and the Bluetooth enable request have passed.
 * Each test turns one condition off through Robolectric shadows and then plays the system's part.
 * The permission answer goes through RequestPermissionActivity and the enable answer comes back as
 * an activity result. Each answer is delivered while Main is paused and followed by a resume.
 */
package com.telrilio.noah.modules.main

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import com.telrilio.common.utils.permission.RequestPermissionActivity
import com.telrilio.noah.R
import com.telrilio.noah.modules.device.Phone
import com.telrilio.noah.modules.device.tips.ConnectTipsActivity
import com.telrilio.noah.modules.settings.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** Bluetooth on, location on, permissions granted; each test takes one of them away. */
    @get:Rule
    val phone = Phone()

    /**
     * The exact list RequestPermissionActivity must ask for; answerPermissionRequest compares the
     * request against it in order.
     */
    private val permissions = Phone.PERMISSIONS

    /**
     * Opens Main, clicks openBt and idles; the controller is returned so callers can pause and
     * resume Main around system answers.
     */
    private fun openBluetooth(): ActivityController<MainActivity> {
        val main = phone.open(MainActivity::class.java)
        main.get().findViewById<ImageView>(R.id.openBt)!!.performClick()
        phone.idle()
        return main
    }

    @Test
    fun openBluetoothOpensTheConnectTips() {
        openBluetooth()
        assertEquals(ConnectTipsActivity::class.java.name, phone.started().component!!.className)
    }

    @Test
    fun locationOffShowsTheSettingsDialogInstead() {
        shadowOf(phone.app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        openBluetooth()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(phone.app.getString(R.string.tips_location_permission), dialog.findViewById<TextView>(R.id.message)!!.text.toString())
        phone.clickDialogButton(dialog, R.string.main_go_settings)
        phone.idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, phone.started().action)
        // The settings intent is the only start: the tips screen was not opened as well.
        assertEquals(null, shadowOf(phone.app).nextStartedActivity)
    }

    /**
     * RequestPermissionActivity opens over Main, the system answers it (with empty arrays when
     * interrupted: granted null), and Main comes back before the answer reaches it.
     */
    private fun answerPermissionRequest(main: ActivityController<MainActivity>, granted: Boolean?) {
        val request = phone.openStarted(RequestPermissionActivity::class.java).get()
        // Main is paused while the request activity covers it, so the answer below arrives before
        // it resumes.
        main.pause()
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, phone.started().action)
        val asked = shadowOf(request).lastRequestedPermission
        assertEquals(permissions.toList(), asked.requestedPermissions.toList())
        // Granting in the shadow app first makes later permission checks pass, as the system would
        // record it.
        if (granted == true) shadowOf(phone.app).grantPermissions(*permissions)
        val result = if (granted == true) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Worked cases: null answers with zero permissions and zero results; false answers with
        // every asked permission, each PERMISSION_DENIED; true answers with each
        // PERMISSION_GRANTED.
        val answered = if (granted == null) emptyArray() else asked.requestedPermissions
        // The request code is echoed from the request so RequestPermissionActivity can match the
        // answer to it.
        request.onRequestPermissionsResult(asked.requestCode, answered, IntArray(answered.size) { result })
        main.resume()
        // Idling after the resume runs the work the answer queued for Main, such as the toast or
        // the next start.
        phone.idle()
    }

    @Test
    fun withoutPermissionItAsksAndGrantedContinuesWhileDeniedToasts() {
        shadowOf(phone.app).denyPermissions(*permissions)
        val main = openBluetooth()
        // An interrupted request grants nothing.
        answerPermissionRequest(main, granted = null)
        assertEquals(phone.app.getString(R.string.error_ble_permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(phone.app).nextStartedActivity)
        // Clearing the toast makes the next assertion see only the toast from the second request.
        ShadowToast.reset()

        // Each refusal ends the request, so openBt is clicked again to ask anew.
        main.get().findViewById<ImageView>(R.id.openBt)!!.performClick()
        answerPermissionRequest(main, granted = false)
        assertEquals(phone.app.getString(R.string.error_ble_permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(phone.app).nextStartedActivity)

        main.get().findViewById<ImageView>(R.id.openBt)!!.performClick()
        answerPermissionRequest(main, granted = true)
        assertEquals(ConnectTipsActivity::class.java.name, phone.started().component!!.className)
    }

    @Test
    fun bluetoothOffAsksToEnableItAndOkOpensTheTipsWhileCancelToasts() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val main = openBluetooth()
        val request = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        // Main uses request code 2000 for the enable request, and the result below is returned
        // with that same intent.
        assertEquals(2000, request.requestCode)
        main.pause()
        // A cancelled enable request gives the same permission-denied toast as a refused
        // permission and opens nothing.
        shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        main.resume()
        assertEquals(phone.app.getString(R.string.error_ble_permission_denied), ShadowToast.getTextOfLatestToast())
        // Clears the recorded starts so the later phone.started() sees only what the OK result
        // opens.
        shadowOf(phone.app).clearNextStartedActivities()

        main.get().findViewById<ImageView>(R.id.openBt)!!.performClick()
        val again = shadowOf(main.get()).nextStartedActivityForResult
        main.pause()
        shadowOf(main.get()).receiveResult(again.intent, Activity.RESULT_OK, null)
        main.resume()
        assertEquals(ConnectTipsActivity::class.java.name, phone.started().component!!.className)
    }

    @Test
    fun permissionGrantedWhileBluetoothIsOffAsksToEnableItAndOkOpensTheTips() {
        shadowOf(phone.app).denyPermissions(*permissions)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val main = openBluetooth()
        answerPermissionRequest(main, granted = true)
        // With the permission granted, Main goes on to the Bluetooth check and asks to enable it.
        val enable = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.action)
        main.pause()
        shadowOf(main.get()).receiveResult(enable.intent, Activity.RESULT_OK, null)
        main.resume()
        assertEquals(ConnectTipsActivity::class.java.name, phone.started().component!!.className)
    }

    @Test
    fun topBarIconOpensAboutWhoseBackControlCloses() {
        val main = phone.open(MainActivity::class.java).get()
        val aboutControl = main.findViewById<ImageView>(R.id.leftImage)!!
        // createdFromResId names the drawable resource the image was loaded from, so the icon is
        // checked without comparing pixels.
        assertEquals(R.drawable.ic_top_about, shadowOf(aboutControl.drawable).createdFromResId)
        aboutControl.performClick()
        val about = phone.openStarted(AboutActivity::class.java).get()
        val back = about.findViewById<ImageView>(R.id.leftImage)!!
        assertEquals(R.drawable.ic_back, shadowOf(back.drawable).createdFromResId)
        back.performClick()
        assertTrue(about.isFinishing)
    }
}
