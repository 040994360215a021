/*
 * Makes an empty image file on disk and returns its absolute path.
 */
package storage

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File

object StoragePaths {
    /**
     * A new file, unique in the app's own pictures folder, named for the format it will hold.
     */
    fun generateImagePath(context: Context, format: Bitmap.CompressFormat): String {
        // Falls back to internal storage when getExternalFilesDir returns null, e.g. when external
        // storage is unavailable.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val extension = when (format) {
            Bitmap.CompressFormat.JPEG -> ".jpg"
            Bitmap.CompressFormat.PNG -> ".png"
            else -> ".webp"
        }
        // createTempFile both names and creates the file, so two calls never share a path.
        return File.createTempFile("IMG_", extension, dir).absolutePath
    }
}
