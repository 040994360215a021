/*
 * Converts dp to pixels using the system display density.
 */
package util

import android.content.res.Resources

object DensityUtils {
    @JvmStatic
    fun dpToPx(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPxInt(dpValue: Int): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
