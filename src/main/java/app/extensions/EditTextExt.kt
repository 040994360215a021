/*
 * Text with leading and trailing characters up to space removed; empty if null.
 */
package app.extensions

import android.widget.EditText

fun EditText.trimText(): String {
    return text?.toString()?.trim { it <= ' ' } ?: ""
}
