/*
 * Draws PromptImageView into a 100 x 100 bitmap and checks pixels of the prompt badge. Attributes
 * built in the test set the prompt's text, size, colour, padding, corner radius and the scale of
 * its offset from the edges. setMode picks what is shown, and commit applies the change.
 */
package com.telrilio.common.widget.imageview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View.MeasureSpec
import com.telrilio.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PromptImageViewTest {

    /**
     * Measures and lays out at exactly 100 x 100, then draws into a fresh transparent bitmap.
     */
    private fun PromptImageView.drawn(): Bitmap {
        val size = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY)
        measure(size, size)
        layout(0, 0, 100, 100)
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
    }

    @Test
    fun drawsItsTextPromptInTheCornerAndHidesItInModeNone() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.promptText, "8")
            .addAttribute(R.attr.promptTextSize, "10px")
            .addAttribute(R.attr.promptBackground, "#FF0000FF")
            .addAttribute(R.attr.promptPaddingHorizontal, "20px")
            .addAttribute(R.attr.promptPaddingVertical, "4px")
            .addAttribute(R.attr.promptRadius, "2px")
            .addAttribute(R.attr.widthPaddingScale, "0.05")
            .addAttribute(R.attr.heightPaddingScale, "0")
            .build()
        val view = PromptImageView(RuntimeEnvironment.getApplication(), attrs)

        // Top right, 5 px in from the right, and 40 px of padding wider than its text.
        var image = view.drawn()
        // Both samples lie inside the badge; its right edge is at 95, that is 100 minus 0.05 times
        // the 100 px width.
        assertEquals(Color.BLUE, image.getPixel(55, 10))
        assertEquals(Color.BLUE, image.getPixel(94, 10))
        assertEquals(Color.TRANSPARENT, image.getPixel(97, 10))
        // Left of the badge and below it the bitmap stays transparent.
        assertEquals(Color.TRANSPARENT, image.getPixel(40, 10))
        assertEquals(Color.TRANSPARENT, image.getPixel(55, 40))

        view.setMode(0)
        // Mode 0 hides the prompt once committed.
        view.commit()
        image = view.drawn()
        assertEquals(Color.TRANSPARENT, image.getPixel(55, 10))
    }

    @Test
    fun aCommittedChainPlacesAndDrawsThePrompt() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.promptBackground, "#FF0000FF")
            .addAttribute(R.attr.promptRadius, "5px")
            .addAttribute(R.attr.widthPaddingScale, "0")
            .addAttribute(R.attr.heightPaddingScale, "0")
            .build()
        val view = PromptImageView(RuntimeEnvironment.getApplication(), attrs)
        // Without text, mode 2 draws nothing; the dot of mode 1 shows once committed, with no new layout pass.
        val image = view.drawn()
        // (95, 5) is near the top right corner, where the committed dot is drawn below.
        assertEquals(Color.TRANSPARENT, image.getPixel(95, 5))

        view.setMode(1).commit()
        // The bitmap is reused; the draw below has no measure or layout pass before it.
        image.eraseColor(Color.TRANSPARENT)
        view.draw(Canvas(image))
        assertEquals(Color.BLUE, image.getPixel(95, 5))
    }
}
