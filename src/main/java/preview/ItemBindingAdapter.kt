/*
 * A static binding helper that marks a view selected when its item equals the current image, and
 * never for a null item.
 */
package preview

import android.view.View
import com.telrilio.common.entries.Image

object ItemBindingAdapter {

    /**
     * Marks the thumbnail of the image the pager shows; its background draws the selected state.
     */
    @JvmStatic
    fun bindSelected(view: View, current: Image?, item: Image?) {
        view.isSelected = item != null && current == item
    }
}
