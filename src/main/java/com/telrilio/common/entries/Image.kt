/*
 * Holder for one image's identity and picker state; only position, selected and cancelSelected can
 * change after construction.
 */
package com.telrilio.common.entries

import android.net.Uri

/**
 * One image of MediaStore. position is its index in the list the grid shows; selected and
 * cancelSelected are the picker's state (cancelSelected: unchecked in the preview, dropped when it
 * closes).
 */
class Image(
    val id: Long,
    val uri: Uri,
    val name: String,
    val modifyDate: Long,
    val folderName: String,
    var position: Int
) {
    /**
     * Both flags start false.
     */
    var selected = false
    var cancelSelected = false
}
