/*
 * JUnit rule that stands in for the device under the Bluetooth tests and drives the app's screens
 * the way a user and the system would. Every screen is opened through open, which records its
 * controller so after() and idle() can destroy it. Heaters are connected by clicking through the
 * connect screen, and the helpers then wait, on Robolectric's clock for the main looper and on a
 * real-time deadline for work on other threads.
 */
package com.telrilio.noah.modules.device

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.app.provider.InitProvider
import com.telrilio.noah.R
import com.telrilio.noah.databinding.FDeviceControlBinding
import com.telrilio.noah.manager.IWarmManager
import com.telrilio.noah.modules.device.connect.DeviceConnectActivity
import com.telrilio.noah.modules.device.control.DeviceControlActivity
import com.telrilio.noah.modules.device.control.DeviceControlFragment
import com.telrilio.noah.modules.device.control.DeviceControlViewModel
import com.telrilio.noah.utils.Api
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLegacyCanvas
import stubs.heater.Heater
import stubs.logo.LogoServer
import java.time.Duration

/**
 * The phone the Bluetooth screens run on. Before a test it creates the app's provider, turns
 * Bluetooth and location on, grants the Bluetooth permissions and points Api at a loopback logo
 * server; it opens screens from the intents the app starts, and afterwards destroys them and drops
 * the links, so the process-wide BLEManager and IWarmManager keep nothing of the test.
 */
class Phone : ExternalResource() {
    val app = RuntimeEnvironment.getApplication()!!
    lateinit var logoServer: LogoServer
    /**
     * Every controller open builds, in opening order; entries are never removed, so destroy must
     * cope with one already destroyed.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    override fun before() {
        // The provider comes first, as the system creates it before any screen; the logo URL is
        // set before any screen opens, so every logo request goes to this test's server.
        Robolectric.setupContentProvider(InitProvider::class.java)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(*PERMISSIONS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        logoServer = LogoServer()
        Api.logoUrl = logoServer.url
    }

    override fun after() {
        // Latest screen first, as a back stack unwinds; the links are dropped only after, and idle
        // runs what that posts before the server stops.
        controllers.reversed().forEach { destroy(it) }
        IWarmManager.instance.disconnectAll()
        idle()
        logoServer.shutdown()
    }

    private fun destroy(controller: ActivityController<out Activity>) {
        // The state is read once and each step follows from it: RESUMED gets pause, stop and
        // destroy, STARTED stop and destroy, CREATED only destroy, and DESTROYED nothing, so
        // repeat calls do nothing. The cast needs every screen to be a LifecycleOwner.
        val state = (controller.get() as LifecycleOwner).lifecycle.currentState
        if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        if (state != Lifecycle.State.DESTROYED) controller.destroy()
    }

    /**
     * setup drives the new screen through create, start, post-create, resume and visible; the
     * default intent names cls explicitly.
     */
    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup().also { controllers.add(it) }

    /** The intent of the screen the app started last, which the test then opens. */
    fun started(): Intent = requireNotNull(shadowOf(app).nextStartedActivity) { "no screen was started" }

    fun <T : Activity> openStarted(cls: Class<T>): ActivityController<T> {
        val intent = started()
        check(intent.component!!.className == cls.name) { "${intent.component!!.className} was started" }
        return open(cls, intent)
    }

    /** The connect button of a row of the connect screen's list. */
    fun rowButton(screen: Activity, position: Int): View =
        screen.findViewById<RecyclerView>(R.id.list)!!.getChildAt(position).findViewById<View>(R.id.clickView)!!

    /** The binding of the heater's page on the control screen; without an address, of its only page. */
    fun page(control: DeviceControlActivity, address: String? = null): FDeviceControlBinding {
        // single throws when no page or more than one matches, so without an address the screen
        // must hold exactly one heater.
        val fragment = control.supportFragmentManager.fragments.filterIsInstance<DeviceControlFragment>()
            .single { address == null || it.address == address }
        return DataBindingUtil.bind(fragment.requireView())!!
    }

    /** Clicks the button of a CustomDialog that shows this text, whichever of its two it is. */
    fun clickDialogButton(dialog: Dialog, text: Int) =
        listOf(R.id.positive, R.id.negative).map { dialog.findViewById<TextView>(it)!! }
            .single { it.text == app.getString(text) }.performClick()

    /**
     * Connects the heaters as a user does (the connect screen lists them; one row's button, or
     * "connect all" for several), opens the control screen the app then starts and waits for
     * what it asks: the version (and the logo it names) of each heater and the channels of the last.
     */
    fun connect(vararg heaters: Heater): ActivityController<DeviceControlActivity> {
        val screen = open(DeviceConnectActivity::class.java).get()
        heaters.forEach { it.advertise() }
        idle()
        // One heater is connected through its row's button, several through connect all; the
        // CONNECT_MS wait then lets the attempts finish before the started screen is checked.
        if (heaters.size == 1) {
            rowButton(screen, 0).performClick()
        } else {
            screen.findViewById<View>(R.id.allConnect)!!.performClick()
        }
        idle(Heater.CONNECT_MS)
        val control = openStarted(DeviceControlActivity::class.java)
        settle(control.get(), *heaters)
        return control
    }

    /** Waits until the control screen has read each heater's version and logo and sent its requests. */
    fun settle(control: DeviceControlActivity, vararg heaters: Heater) {
        // With the activity as owner this yields the model the screen itself holds, not a new one.
        val model = ViewModelProvider(control).get(DeviceControlViewModel::class.java)
        // For two V4 heaters, the first must have had at least 1 command and the second, as the
        // last, at least 12.
        waitUntil("the control screen's requests") {
            // Every heater is asked its version; the channels are asked of the last V4 one.
            heaters.withIndex().all { (i, heater) ->
                heater.commands.size >= if (i == heaters.lastIndex && heater.isV4) 12 else 1
            } && model.deviceList.value!!.all { it.logoUrl != "" }
        }
    }

    /** The texts a custom view draws, read from Robolectric's recording canvas. */
    fun drawnTexts(view: View): List<String> {
        // A Canvas with no bitmap only records; the cast holds only where Robolectric's legacy
        // canvas shadow is in use, and the history lists texts in drawing order, children's
        // included.
        val canvas = Canvas()
        view.draw(canvas)
        val shadow = shadowOf(canvas) as ShadowLegacyCanvas
        return (0 until shadow.textHistoryCount).map { shadow.getDrawnTextEvent(it).text }
    }

    /** Runs the main looper; then, as the system does, destroys the screens that have finished. */
    fun idle(millis: Long = 0) {
        // A zero duration runs just the tasks already due, without moving the clock on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        // Destroying what the app finished mirrors the system, so onDestroy runs within the test.
        controllers.filter { it.get().isFinishing }.forEach { destroy(it) }
    }

    /** Runs the main looper until work on other threads (GATT jobs, the logo request) is done. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // The deadline is in real time, since the awaited threads do not follow Robolectric's
        // clock; each round sleeps 5 ms so they can progress, then runs what they posted to the
        // main looper.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(5)
            idle()
        }
        idle()
    }

    /**
     * BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and BLUETOOTH_CONNECT are runtime permissions on Android
     * 12 and later; before() grants them so no permission request holds up a screen.
     */
    companion object {
        /** The Bluetooth permissions the app asks for on this SDK. */
        val PERMISSIONS = arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT
        )
    }
}
