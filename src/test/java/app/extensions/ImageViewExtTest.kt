/*
 * Runs the loadUri and loadString ImageView extensions through real image requests under
 * Robolectric and logs the listener callbacks in events.
 */
package app.extensions

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageViewExtTest {

    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val listener = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            // Logs the model, so a null load shows up as failed null.
            events += "failed $model"
            // Returning false lets the request update the view itself.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            events += "ready"
            return false
        }
    }

    @Test
    fun loadsTheImageAtTheUriAndReportsIt() {
        val file = File(context.cacheDir, "red.png")
        file.outputStream().use {
            // A 16 x 16 solid red PNG, so any pixel read back must be red.
            Bitmap.createBitmap(IntArray(16 * 16) { 0xFFFF0000.toInt() }, 16, 16, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val view = ImageView(context)
        val placeholder = ColorDrawable(0xFF00FF00.toInt())

        // DiskCacheStrategy.NONE keeps a copy cached by an earlier load from serving the file.
        view.loadUri(Uri.fromFile(file), listener, RequestOptions.overrideOf(16), placeholder, DiskCacheStrategy.NONE)
        // The placeholder is set as the request starts, before any decode finishes.
        assertSame(placeholder, view.drawable)
        // Decoding runs off the main thread and posts back to the main looper, so the looper is
        // idled until a callback arrives or 10 s pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf("ready"), events)
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        // (8, 8) is the middle of the 16 px image.
        assertEquals(0xFFFF0000.toInt(), bitmap.getPixel(8, 8))
    }

    @Test
    fun aMissingUrlShowsThePlaceholderAndAMissingUriLoadsNothing() {
        val view = ImageView(context)
        val placeholder = ColorDrawable(0xFF00FF00.toInt())
        // A null string fails the request at once: the listener hears failed null and the
        // placeholder stays.
        view.loadString(null, listener, RequestOptions(), placeholder, DiskCacheStrategy.NONE)
        assertSame(placeholder, view.drawable)
        assertEquals(listOf("failed null"), events)

        val other = ImageView(context)
        other.loadUri(null, listener, RequestOptions(), placeholder, DiskCacheStrategy.NONE)
        // A null Uri leaves the view empty and the listener silent, so the event count stays at 1.
        assertEquals(null, other.drawable)
        assertEquals(1, events.size)
    }
}
