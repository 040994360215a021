package util

import android.content.res.Resources

object DensityUtils {
    @JvmStatic
    fun dpToPx(dpValue: Float): Int {
        val system = Resources.getSystem()
        val displayMetrics = system.displayMetrics
        val scale = displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPxInt(dpValue: Int): Int {
        val system = Resources.getSystem()
        val displayMetrics = system.displayMetrics
        val scale = displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
