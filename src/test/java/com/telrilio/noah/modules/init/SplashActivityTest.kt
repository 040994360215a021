/*
 * Launches SplashActivity under Robolectric and follows its first-run flow: the privacy dialog,
 * the three-second wait before MainActivity, a rejected agreement, the error shown without
 * Bluetooth LE, and the policy link in the dialog text. Each launch sets the Bluetooth LE feature
 * flag first and then drives the activity to resumed. Time moves only by advancing the main
 * looper's clock, so delayed navigation is checked at exact millisecond points.
 */
package com.telrilio.noah.modules.init

import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.dialog.PrivacyAgreementDialog
import com.telrilio.noah.R
import com.telrilio.noah.modules.base.AppOnlyWebActivity
import com.telrilio.noah.modules.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.telrilio.common.app.provider.InitProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun createProviders() {
        // The system creates the manifest's providers before the app starts; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(InitProvider::class.java)
    }
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(bleSupported: Boolean = true): SplashActivity {
        // The flag is set before the build, so it is already in place when the activity is created
        // and resumed.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, bleSupported)
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /**
     * Runs every main-looper task due within the given span and moves the looper clock by it;
     * idle(0) runs only tasks already due.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun privacyDialog() = ShadowDialog.getLatestDialog() as PrivacyAgreementDialog

    @Test
    fun agreeingOpensMainAfterThreeSecondsAndIsNotAskedAgain() {
        launch()
        privacyDialog().findViewById<TextView>(R.id.submit)!!.performClick()
        // 2999 ms starts nothing and one more millisecond starts Main, pinning the delay at
        // exactly 3000 ms.
        idle(2999)
        assertNull(shadowOf(app).nextStartedActivity)
        idle(1)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        launch()
        // The one shown dialog is still the first launch's, so the second launch asked nothing and
        // went straight to the timed start.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        idle(3000)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun rejectingFinishesWithoutMainAndAsksAgain() {
        val splash = launch()
        privacyDialog().findViewById<TextView>(R.id.reject)!!.performClick()
        assertTrue(splash.isFinishing)
        idle(3000)
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(PrivacyAgreementDialog.canShow())
    }

    @Test
    fun unsupportedBleShowsTheErrorAndNeverNavigates() {
        val splash = launch(bleSupported = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(dialog is PrivacyAgreementDialog)
        assertEquals(app.getString(R.string.error_ble_not_supported), dialog.findViewById<TextView>(R.id.message)!!.text.toString())
        idle(5000)
        assertNull(shadowOf(app).nextStartedActivity)
        dialog.findViewById<TextView>(R.id.negative)!!.performClick()
        // Runs whatever the click left queued on the main looper before the finishing check.
        idle(0)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun privacyLinkOpensThePolicyPage() {
        launch()
        val content = privacyDialog().findViewById<TextView>(R.id.content)!!
        // The dialog text must carry exactly one clickable span, the policy link.
        val link = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java).single()
        link.onClick(content)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AppOnlyWebActivity::class.java.name, intent.component!!.className)
        assertEquals(app.getString(R.string.privacy_title), intent.getStringExtra("key_title"))
        assertEquals("http://www.app-vendor.example/privacy.html", intent.getStringExtra("key_content"))
    }
}
