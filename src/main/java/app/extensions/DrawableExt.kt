package app.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import r.a_2

fun Drawable.tint(color: ColorStateList?): Drawable {
    var drawable = this
    // A null color returns this drawable unchanged. Otherwise the tint is applied to the drawable
    // a_2.r returns, and that drawable is returned.
    return color?.let { a_2.r(drawable) }?.also {
        a_2.o(it, color)
    } ?: drawable
}
