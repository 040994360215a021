/*
 * Boots the app under Robolectric from its launcher intent and records the first screen a user
 * reaches, as text on standard output and as a PNG. The single test opens the launch activity,
 * accepts the privacy dialog if it is the latest dialog, moves the main looper's clock on, and
 * opens any activity started meanwhile in place of the first.
 */
package com.telrilio.noah

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.PrivacyAgreementDialog
import com.telrilio.common.app.provider.InitProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app as a launcher would: `mvn test -Dtest=Launch`. It opens the manifest's launcher
 * activity, agrees to the privacy dialog when it shows, lets the splash delay pass, prints the screen
 * that shows with its texts and saves the window as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @Before
    fun createProviders() {
        // The system creates the manifest's providers before the app starts; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(InitProvider::class.java)
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The device this runs on has Bluetooth LE.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // The launch intent names its activity explicitly, which open needs; the !! fails the test
        // if the manifest declares no launcher activity.
        var activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        (ShadowDialog.getLatestDialog() as? PrivacyAgreementDialog)?.let { dialog ->
            println("Dialog: ${texts(dialog.window!!.decorView)}")
            dialog.findViewById<View>(R.id.submit)!!.performClick()
        }
        // Advances the paused main looper's clock by 3000 ms, running every delayed task that
        // falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        // Only when the app started another screen is it built and used; otherwise the screenshot
        // is of the launch activity itself.
        shadowOf(app).nextStartedActivity?.let { activity = open(it) }
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}: ${texts(root)}")
        // Width and height come from the layout done in setup; createBitmap throws if either is
        // zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * Collects texts depth first in child order; a view that is not VISIBLE hides its whole
     * subtree, and blank texts are dropped, so each TextView adds zero or one entry.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
