/*
 * Binding adapter for plain text; a null string shows an empty view.
 */
package adapters

import android.widget.TextView

object TextBindingAdapter {

    @JvmStatic
    fun setText(view: TextView, text: String?) {
        view.text = text
    }
}
