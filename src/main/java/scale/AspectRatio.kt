/*
 * Holds a mutable width:height ratio and rewrites measure specs to match it, returning them as a
 * two-element array.
 */
package scale

import android.view.View.MeasureSpec
import android.view.ViewGroup

/**
 * Turns a view's measure specs into ones of the ratio widthScale:heightScale: the width decides
 * the height, unless the view wraps its width and the parent fixes its height.
 */
class AspectRatio(private var widthScale: Int, private var heightScale: Int) {

    /**
     * @return the width spec and the height spec to measure with
     */
    fun measure(lp: ViewGroup.LayoutParams?, widthMeasureSpec: Int, heightMeasureSpec: Int): IntArray {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // A zero or negative scale would divide by zero or give negative sizes, so the specs pass
        // through unchanged.
        if (widthScale <= 0 || heightScale <= 0) {
            return intArrayOf(widthMeasureSpec, heightMeasureSpec)
        }
        if (lp?.width == ViewGroup.LayoutParams.WRAP_CONTENT && heightMode == MeasureSpec.EXACTLY) {
            val height = MeasureSpec.getSize(heightMeasureSpec)
            // E.g. ratio 4:3 with an exact height of 300 gives an exact width of 400; integer
            // division rounds down.
            return intArrayOf(MeasureSpec.makeMeasureSpec(height * widthScale / heightScale, MeasureSpec.EXACTLY), heightMeasureSpec)
        }
        // AT_MOST also counts here, with its bound taken as the exact width: 4:3 with width 400
        // gives height 300.
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            return intArrayOf(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width * heightScale / widthScale, MeasureSpec.EXACTLY))
        }
        return intArrayOf(widthMeasureSpec, heightMeasureSpec)
    }

    fun setRatio(widthScale: Int, heightScale: Int) {
        this.widthScale = widthScale
        this.heightScale = heightScale
    }
}
