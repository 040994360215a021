/*
 * Draws TemperatureControlView and SubTemperatureControlView into a 400 px bitmap after
 * setTemp(40) was called on a fresh view. It then reads one pixel on each ring to check that a
 * temperature set before measuring still colours the arc.
 */
package com.telrilio.noah.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TemperatureControlViewTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Lays the dial out 400 px square and reads its ring of this radius 10° past the top. */
    private fun arcStart(view: View, radius: Double): Int {
        val size = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY)
        view.measure(size, size)
        view.layout(0, 0, 400, 400)
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // With y growing downwards the top is −90°, so −80° is 10° clockwise past it. At radius
        // 175 this samples pixel (230, 28), from 200 + 30.4 and 200 − 172.3, rounded.
        val angle = Math.toRadians(-80.0)
        return bitmap.getPixel((200 + radius * cos(angle)).roundToInt(), (200 + radius * sin(angle)).roundToInt())
    }

    @Test
    fun aTemperatureSetBeforeLayoutColoursTheArcAroundItsCentre() {
        // 40 is in the middle band, whose gradient starts yellow at the top and turns orange
        // further round; the rings sit 25 and 10 px (at mdpi) inside the view.
        val main = TemperatureControlView(context).apply { setTemp(40) }
        assertTrue(Color.green(arcStart(main, 175.0)) > 220)
        val sub = SubTemperatureControlView(context).apply { setTemp(40) }
        assertTrue(Color.green(arcStart(sub, 190.0)) > 220)
    }
}
