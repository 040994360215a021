/*
 * Converts dp and sp to pixels from system display metrics, adding 0.5 before truncating: 3 dp at
 * density 1.5 gives 5.
 */
package app.extensions

import android.content.res.Resources

/**
 * Summary: 计算dp值对应的px值
 */
fun Int.dpToPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/**
 * Summary: 计算sp值对应的px值
 */
fun Int.spToPx(): Int {
    val scaledDensity = Resources.getSystem().displayMetrics.scaledDensity
    return (scaledDensity * this + 0.5f).toInt()
}
