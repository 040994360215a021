/*
 * Loads the device's images from the media store on the IO dispatcher, newest modification first,
 * and skips images that are too small or unnamed. It groups the kept images into folders by bucket
 * id and puts an "all" folder holding every kept image in front. Then it passes the folders and
 * images to the listener on the main thread. The two lists are instance state that each query
 * clears and rebuilds, and the listener gets those same list objects.
 */
package com.telrilio.common.modules.image.select

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import android.text.TextUtils
import com.telrilio.common.R
import com.telrilio.common.entries.Folder
import com.telrilio.common.entries.Image
import com.telrilio.common.extensions.mainThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageModel(private val context: Context) {
    private val images = ArrayList<Image>()
    private val folders = ArrayList<Folder>()
    /**
     * The cover is images[0], which is the most recently modified image because of the DESC sort
     * order. The folder is marked selected and inserted at index 0, so callers that take
     * folders[0] get this folder.
     */
    private fun insertAllPhotosFolder(folders: MutableList<Folder>, images: List<Image>) {
        val allPhotosFolder = Folder(
            "all",
            context.getString(R.string.all_photos),
            if (images.isEmpty()) null else images[0]
        )
        allPhotosFolder.addAll(images)
        allPhotosFolder.isSelected = true
        folders.add(0, allPhotosFolder)
    }

    /**
     * Searches linearly by bucket id. Because images arrive newest first, the image that creates a
     * folder is that bucket's newest image and becomes its cover.
     */
    private fun addImageToFolder(image: Image, id: String, name: String) {
        var folderExist = false
        for (f in folders) {
            if (TextUtils.equals(id, f.id)) {
                folderExist = true
                f.addPhoto(image)
                break
            }
        }
        if (!folderExist) {
            val folder = Folder(id, name, image)
            folder.addPhoto(image)
            folders.add(folder)
        }
    }

    /**
     * Runs the query on the IO dispatcher and then posts the result to the main thread. If the
     * query returns a null cursor, nothing is cleared and the listener still receives whatever the
     * lists already hold.
     */
    @SuppressLint("CheckResult")
    suspend fun getPhotos(listener: ((MutableList<Folder>, List<Image>) -> Unit)?) {
        withContext(Dispatchers.IO) {
            val cursor =
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    null, null, "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
                )
            cursor?.let {
                images.clear()
                folders.clear()
                var index = 0
                while (cursor.moveToNext()) {
                    // The column indexes follow the order of PROJECTION: 0 id, 1 name, 2 size, 3
                    // date, 4 bucket id, 5 bucket name.
                    val id = cursor.getLong(0)
                    val uri =
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    val name = cursor.getString(1)
                    val folderId = cursor.getString(4)
                    val folderName = cursor.getString(5)
                    val size = cursor.getLong(2)
                    val lastModified = cursor.getLong(3)
                    // Drops files under 15,360 bytes; for example, a 12,000-byte image is skipped.
                    // The `continue` happens before index++, so kept images get indexes with no
                    // gaps, such as 0, 1, 2.
                    if (size < 1024 * 15 || name.isNullOrEmpty() || folderName.isNullOrEmpty()) {
                        continue
                    }
                    // index is the image's position in the full images list.
                    val image = Image(id, uri, name, lastModified, folderName, index++)
                    images.add(image)
                    addImageToFolder(image, folderId, folderName)
                }
                insertAllPhotosFolder(folders, images)
                it.close()
            }
            mainThread {
                listener?.invoke(folders, images)
            }
        }
    }

    companion object {
        /**
         * Reordering these columns would break the numeric getLong and getString indexes used in
         * getPhotos.
         */
        private val PROJECTION = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        )
    }
}
