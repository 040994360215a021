/*
 * Binding adapters for an image RecyclerView: setImages hands a fresh mutable copy of the list to
 * the screen's Adapter, and setEvent forces a full redraw. A RecyclerView whose adapter is missing
 * or is not that Adapter is left unchanged.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.entries.Image
import event.Event
import ui.binding.Adapter

object RecyclerViewBindingAdapter {

    /**
     * Shows images in the list's Adapter, which the screen sets up; null clears it.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun setImages(view: RecyclerView, images: List<Image>?) {
        (view.adapter as? Adapter<Image>)?.replaceItems(images?.toMutableList(), true)
    }

    /**
     * An event not yet handled redraws every item, e.g. after the preview changed the selection.
     */
    @JvmStatic
    fun setEvent(view: RecyclerView, event: Event<Any>?) {
        if (event?.getContent() != null) {
            // No adapter means there is nothing to redraw.
            view.adapter?.notifyDataSetChanged()
        }
    }
}
