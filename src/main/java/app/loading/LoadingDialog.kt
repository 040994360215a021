/*
 * A non-cancelable progress dialog counted by tags. show adds the caller's tag and reuses the
 * dialog passed in; dismiss removes the tag and closes the dialog once no tag remains.
 */
package app.loading

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A spinner dialog shared by the loading requests of one screen: each tag that shows it must
 * dismiss it before it closes.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    /**
     * A set, so showing twice with one tag needs only one dismiss; null counts as a tag too.
     */
    private val tags = mutableSetOf<Any?>()

    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    companion object {
        fun show(context: Context?, previous: LoadingDialog?, tag: Any?): LoadingDialog? {
            // With no context or a finishing activity, no dialog is made: the caller gets back
            // whatever it passed in, possibly null.
            if (context == null || (context is Activity && context.isFinishing)) return previous
            val dialog = previous ?: LoadingDialog(context)
            dialog.tags.add(tag)
            if (!dialog.isShowing) dialog.show()
            return dialog
        }

        fun dismiss(dialog: LoadingDialog?, tag: Any?) {
            if (dialog == null) return
            dialog.tags.remove(tag)
            // Example: show with A and with B, then dismiss A; B remains, so the dialog stays up
            // until B is dismissed.
            if (dialog.tags.isEmpty() && dialog.isShowing) dialog.dismiss()
        }
    }
}
