/*
 * View helpers for margins and padding: each writes only the sides it is given and carries the
 * rest over from the view's current padding.
 */
package app.extensions

import android.view.View
import android.view.ViewGroup

fun View.setMarginTop(topMargin: Int) {
    val layoutParams = layoutParams
    // Only margin-aware params carry a top margin; with any other params the view is left
    // unchanged.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        layoutParams.topMargin = topMargin
        // Reassigning the params requests a new layout so the changed margin takes effect.
        setLayoutParams(layoutParams)
    }
}

/**
 * Sets all four sides: left and right get horizontal, top and bottom get vertical.
 */
fun View.setPadding(horizontal: Int, vertical: Int) {
    setPadding(horizontal, vertical, horizontal, vertical)
}

/**
 * Left and right are absolute sides here, so right-to-left layouts still get physical left and
 * right.
 */
fun View.setPaddingHorizontal(horizontal: Int) = setPadding(horizontal, paddingTop, horizontal, paddingBottom)

/**
 * Uses relative padding, so start and end rather than left and right are carried over.
 */
fun View.setPaddingVertical(vertical: Int) = setPaddingRelative(paddingStart, vertical, paddingEnd, vertical)
