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
            val windowWidth: Int
            val windowHeight: Int
            val system = Resources.getSystem()
            val displayMetrics = system.displayMetrics
            windowWidth = displayMetrics.widthPixels
            windowHeight = displayMetrics.heightPixels
            return intArrayOf(windowWidth, windowHeight)
        }

    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }
}
