package app.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tint(color: ColorStateList?): Drawable {
    // A null color returns this drawable unchanged. Otherwise the tint is applied to the drawable
    // DrawableCompat.wrap returns, and that drawable is returned.
    return color?.let { DrawableCompat.wrap(this) }?.also {
        DrawableCompat.setTintList(it, color)
    } ?: this
}
