/*
 * Loads an image URL from a local MockWebServer into an ImageView through ImageLoader and checks
 * the wiring seen from outside. The HTTP request carries OkHttp's default User-Agent, and the
 * Glide request sits on the view under the tag id R.id.tag_glide. The server is shut down after
 * each test.
 */
package com.telrilio.common.utils.glide

import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.request.Request
import com.telrilio.common.R
import imageloader.ImageLoader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GlideConfigurationTest {

    private val server = MockWebServer()

    @After
    fun stopServer() {
        server.shutdown()
    }

    @Test
    fun imagesFromTheNetworkLoadThroughOkHttpAndTheRequestIsKeptUnderTagGlide() {
        // The body is not a valid image; only the request and the tag are checked, not a decoded
        // picture.
        server.enqueue(MockResponse().setBody("not an image"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = ImageView(activity)
        activity.setContentView(view)
        // Running the main looper lets the activity finish its setup and layout pass before the
        // load starts.
        shadowOf(Looper.getMainLooper()).idle()

        ImageLoader.load(view, Uri.parse(server.url("/logo.png").toString()), null, null, null, null, null)
        shadowOf(Looper.getMainLooper()).idle()

        // Waits up to ten seconds for the request; the double bang fails the test if none arrived.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertTrue(request.getHeader("User-Agent")!!, request.getHeader("User-Agent")!!.startsWith("okhttp/"))
        assertTrue(view.getTag(R.id.tag_glide) is Request)
        // The view's own tag stays free for the app.
        assertNull(view.tag)
    }
}
