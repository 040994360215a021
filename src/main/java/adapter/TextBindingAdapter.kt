/*
 * Binding adapter that turns an HTML string into styled text for a TextView.
 */
package adapter

import android.widget.TextView
import androidx.core.text.HtmlCompat

object TextBindingAdapter {

    /**
     * A null html gives empty text. HtmlCompat is Html.fromHtml with the mode on API 24+ and
     * the one-argument form below it (minSdk is 21).
     */
    @JvmStatic
    fun setTextViewHtml(view: TextView, html: String?) {
        // Legacy mode puts a blank line between block elements such as paragraphs.
        view.text = if (html == null) "" else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
