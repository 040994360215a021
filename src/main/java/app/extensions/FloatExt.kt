package app.extensions

import android.content.res.Resources

/**
 * Summary: 计算dp值对应的px值
 */
fun Float.dpToPx(): Float {
    // The 0.5 is kept in the Float: 10 dp at density 2 gives 20.5. Density comes from system
    // resources.
    return this * Resources.getSystem().displayMetrics.density + 0.5f
}
