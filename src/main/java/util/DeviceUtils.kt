/*
 * Reads screen pixel size and status bar height from system display metrics and framework
 * resources.
 */
package util

import android.content.Context
import android.content.res.Resources
import android.os.Build

object DeviceUtils {

    private val TAG = "DeviceUtils"
    private val model = Build.MODEL
    private val release = Build.VERSION.RELEASE

    val screenSize: IntArray
        get() {
            val displayMetrics = Resources.getSystem().displayMetrics
            // Width comes first, then height, as reported by the system display metrics.
            return intArrayOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }

    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        // Looks up the framework dimension by name, then reads it as a pixel size.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }
}
