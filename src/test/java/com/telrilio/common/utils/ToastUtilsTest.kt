/*
 * Checks ToastUtils under Robolectric by reading the latest toast from ShadowToast. A string
 * resource and plain text are shown, a call from a worker thread only appears once the main looper
 * runs, and blank text, resource id 0 and a finishing activity produce no toast.
 */
package com.telrilio.common.utils

import android.app.Activity
import android.os.Looper
import com.telrilio.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ToastUtilsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun showsTheTextAndPostsCallsFromOtherThreadsToTheMainThread() {
        ToastUtils.showResourceToast(context, R.string.please_select_image, 0)
        assertEquals("Please select an image", ShadowToast.getTextOfLatestToast())

        // The thread is joined, so the count of one below is read before the main looper has run
        // what the call posted; only idling the looper shows "Saved".
        thread { ToastUtils.showToast(context, "Saved") }.join()
        assertEquals(1, ShadowToast.shownToastCount())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun skipsBlankTextMissingResourcesAndFinishingActivities() {
        ToastUtils.showToast(context, "  ")
        ToastUtils.showResourceToast(context, 0, 0)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.finish()
        ToastUtils.showToast(activity, "Too late")
        // Null means none of the three calls above reached ShadowToast.
        assertNull(ShadowToast.getLatestToast())
    }
}
