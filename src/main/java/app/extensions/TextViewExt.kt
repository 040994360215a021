/*
 * Makes text bold synthetically through the paint, and sets one left or right compound drawable at
 * its intrinsic size while clearing the others.
 */
package app.extensions

import android.graphics.drawable.Drawable
import android.widget.TextView

fun TextView.setFakeBold() {
    paint.isFakeBoldText = true
}

fun TextView.setDrawableLeft(drawable: Drawable) =
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

fun TextView.setDrawableRight(drawable: Drawable) =
    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
