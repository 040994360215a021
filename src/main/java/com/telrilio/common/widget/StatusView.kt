/*
 * Overlays a progress bar or a message on the screen's content. showLoading records each caller's
 * tag in a set, and the overlay hides only when the last tag is dismissed. showError and showEmpty
 * swap in the message and remember which state a click reports. The companion places status views:
 * applyInsets pushes an activity's one down, create adds a hidden one to a fragment's parent, and
 * remove takes them all out again.
 */
package com.telrilio.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.telrilio.common.R

/**
 * Covers the content while it loads, failed or is empty. A click on the error or empty state is
 * reported to the OnStatusViewListener, so the screen can retry.
 */
class StatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class Which { ERROR, EMPTY }

    interface OnStatusViewListener {
        fun onStatusClick(v: View, which: Which)
    }

    private var listener: OnStatusViewListener? = null
    /**
     * A set, so showing twice with one tag needs only one dismiss; e.g. showLoading(a),
     * showLoading(b), dismiss(a) stays visible until dismiss(b). Null is a tag like any other.
     */
    private val loadingTags = mutableSetOf<Any?>()
    private val progress = ProgressBar(context)
    private val message = TextView(context)
    private var which = Which.ERROR

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(message, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Reads which at click time, so the listener gets the state that was shown last.
        message.setOnClickListener { listener?.onStatusClick(this, which) }
    }

    fun setOnStatusViewListener(listener: OnStatusViewListener) {
        this.listener = listener
    }

    fun showLoading(tag: Any?) {
        loadingTags.add(tag)
        show(progress)
    }

    /**
     * Hides the loading state once every tag that showed it has dismissed it.
     */
    fun dismiss(tag: Any?) {
        loadingTags.remove(tag)
        // An empty set hides the whole view, whatever it shows; a tag that was never shown is
        // ignored, yet still hides the view when no tag is left.
        if (loadingTags.isEmpty()) dismiss()
    }

    fun dismiss() {
        visibility = View.GONE
    }

    /**
     * The fragments' name for dismiss(tag).
     */
    fun hideLoading(tag: Any?) {
        dismiss(tag)
    }

    fun showError() {
        which = Which.ERROR
        message.setText(R.string.status_error)
        show(message)
    }

    fun showEmpty() {
        which = Which.EMPTY
        message.setText(R.string.status_empty)
        show(message)
    }

    private fun show(child: View) {
        // Exactly one child is visible at a time.
        progress.visibility = if (child == progress) View.VISIBLE else View.GONE
        message.visibility = if (child == message) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
    }

    companion object {
        /**
         * Moves the activity's status view below the status bar and top bar.
         */
        fun applyInsets(activity: android.app.Activity, topHeight: Int) {
            // Returns quietly when the activity has no view with this id or that view is not a
            // StatusView.
            val view = activity.findViewById<View>(R.id.statusView) as? StatusView ?: return
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topHeight
            view.requestLayout()
        }

        /**
         * Adds a hidden status view over parent, topOffset below its top, for a fragment whose
         * layout has none.
         */
        fun create(parent: ViewGroup, topOffset: Int): StatusView {
            val view = StatusView(parent.context)
            view.visibility = View.GONE
            val params = ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            params.topMargin = topOffset
            parent.addView(view, params)
            return view
        }

        fun remove(parent: ViewGroup) {
            // Walks backwards so a removal does not shift the children still to be checked.
            for (i in parent.childCount - 1 downTo 0) {
                if (parent.getChildAt(i) is StatusView) parent.removeViewAt(i)
            }
        }
    }
}
