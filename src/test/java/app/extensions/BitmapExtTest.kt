/*
 * Tests the compress and save Bitmap extensions on seeded noise, against JPEG and PNG encodings
 * made here.
 */
package app.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapExtTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Noise, which JPEG cannot shrink much at high quality. */
    private fun noise(): Bitmap {
        // A fixed seed makes every noise() call yield the same pixels, which the PNG comparison at
        // the end relies on.
        val random = Random(7)
        // Alpha is forced to 0xFF so the image is opaque.
        return Bitmap.createBitmap(IntArray(160 * 160) { random.nextInt() or (0xFF shl 24) }, 160, 160, Bitmap.Config.ARGB_8888)
    }

    private fun Bitmap.jpeg(quality: Int) = ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()

    @Test
    fun compressLowersTheQualityUntilTheImageFitsAndKeepsTheOriginal() {
        val bitmap = noise()
        // The kilobyte size at quality 60 is the limit, so some quality from 100 down to 60 fits;
        // the next line makes sure 100 alone does not.
        val maxSize = bitmap.jpeg(60).size / 1024
        assertTrue(bitmap.jpeg(100).size / 1024 > maxSize)

        val compressed = bitmap.compress(maxSize = maxSize)

        // The first quality in steps of 10 from 100 whose JPEG fits.
        val fitting = (100 downTo 0 step 10).first { bitmap.jpeg(it).size / 1024 <= maxSize }
        val expected = bitmap.jpeg(fitting).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // sameAs compares pixels, so the result must decode from exactly that quality's JPEG.
        assertTrue(expected.sameAs(compressed))
        assertFalse(bitmap.isRecycled)
    }

    @Test
    fun saveWritesAnImageFileOfItsFormatAndRecyclesTheBitmap() {
        val bitmap = noise()
        val path = bitmap.save(context)
        val file = File(path)
        assertEquals(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.parentFile)
        // With no format given the file is JPEG, hence the .jpg extension.
        assertTrue(path.endsWith(".jpg"))
        val read = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(160 to 160, read.width to read.height)
        assertTrue(bitmap.isRecycled)
        // Saved again, the recycled bitmap writes nothing, and no path comes back.
        assertThrows(IllegalStateException::class.java) { bitmap.save(context) }

        val png = noise().save(context, Bitmap.CompressFormat.PNG)
        // Each save gets its own file name, so this path differs from the first one.
        assertTrue(png.endsWith(".png") && png != path)
        // PNG is lossless, so the file decodes to match a fresh noise() pixel for pixel.
        assertTrue(noise().sameAs(File(png).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }))
    }
}
