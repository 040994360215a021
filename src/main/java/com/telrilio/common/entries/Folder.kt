/*
 * Groups images under one id and name; photos are added one at a time or in bulk and read back
 * through a read-only view.
 */
package com.telrilio.common.entries

import android.net.Uri

/**
 * A bucket of images. The cover only gives the folder its picture: it is not added to photoList.
 */
class Folder(val id: String, val name: String, coverImage: Image?) {

    /**
     * A field, because the folder item's binding reads it as one.
     */
    @JvmField
    var isSelected = false

    /**
     * Keeps only the cover's uri; a null cover gives a null uri.
     */
    val coverImage: Uri? = coverImage?.uri

    private val photos = ArrayList<Image>()

    /**
     * Returns the live list, not a copy, so later addPhoto calls show through a reference taken
     * earlier.
     */
    val photoList: List<Image>
        get() = photos

    fun addPhoto(image: Image) {
        photos.add(image)
    }

    fun addAll(images: List<Image>) {
        photos.addAll(images)
    }
}
