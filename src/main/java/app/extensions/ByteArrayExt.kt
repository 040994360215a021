/*
 * Decodes the whole byte array into a bitmap with BitmapFactory.
 */
package app.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory

fun ByteArray.toBitmap(): Bitmap {
    return BitmapFactory.decodeByteArray(this, 0, this.size)
}
