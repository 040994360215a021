/*
 * Inflates a layout with this ViewGroup as parent, so its layout params resolve against it, and by
 * default leaves the view unattached.
 */
package app.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(
        context
    ).inflate(layoutRes, this, attachToRoot)
