package app.extensions

import android.content.res.Resources

/**
 * Summary: 计算dp值对应的px值
 */
fun Float.dpToPx(): Float {
    // 10 dp at density 2 gives 20. Density comes from system resources.
    return this * Resources.getSystem().displayMetrics.density
}
