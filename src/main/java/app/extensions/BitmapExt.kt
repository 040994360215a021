/*
 * Compresses bitmaps toward a size limit and writes them to files. save gets a path from
 * StoragePaths and hands off to saveTo, which recycles the bitmap whether writing succeeds or
 * fails.
 */
package app.extensions

import android.content.Context
import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import storage.StoragePaths

/**
 * 使用质量压缩方法压缩图片，使图片尽可能接近指定大小
 * @param maxSize 图片的最大大小 kb
 * @return 返回接近指定大小的图片
 */
fun Bitmap.compress(
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    maxSize: Int = 2048
): Bitmap {
    val outputStream = ByteArrayOutputStream()
    // Quality steps down by 10 from 100 while the output is over maxSize kilobytes, so at most
    // eleven encodings run, the last at quality 0.
    var quality = 100
    compress(format, quality, outputStream)
    //循环判断如果压缩后图片是否大于目标大小,如果大于继续压缩（质量最低降到0）
    while ((outputStream.toByteArray().size / 1024) > maxSize && quality > 0) {
        //重置outputStream即重置
        outputStream.reset()
        //这里压缩quality%，把压缩后的数据存放到outputStream中
        quality -= 10
        compress(format, quality, outputStream)
    }
    // The result is decoded from the compressed bytes as a new bitmap, and the receiver is left
    // unrecycled.
    return outputStream.toByteArray().toBitmap()
}

fun Bitmap.save(
    context: Context,
    target: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 100
): String {
    val path: String = StoragePaths.generateImagePath(context, target)
    return saveTo(path, target, quality)
}

fun Bitmap.saveTo(
    path: String,
    target: Bitmap.CompressFormat,
    quality: Int
): String {
    val file = File(path)
    val fOut = FileOutputStream(file)
    try {
        // A failure is printed and thrown on, so no path is returned for a file that wasn't written.
        if (!compress(target, quality, fOut)) throw IOException("Bitmap not written to $path")
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    } finally {
        fOut.flush()
        fOut.close()
        // Callers must not use the bitmap after saveTo returns or throws.
        this.recycle()
    }

    return file.absolutePath
}
