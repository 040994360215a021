/*
 * Fragment versions of the Context dialog and toast helpers, acting on the host activity and
 * context. Each dialog overload ends in the String version, which checks the activity and message.
 * The toasts pass the fragment's context, which is null when the fragment is detached, to
 * ToastUtils.
 */
package com.telrilio.common.extensions

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.ui.dialog.CustomDialog
import com.telrilio.common.R
import com.telrilio.common.utils.ToastUtils

fun Fragment.dialog(@StringRes messageRes: Int, finishSelf: Boolean = false, cancelable: Boolean = true) {
	// getString needs the fragment attached to a context, otherwise it throws.
	this.dialog(getString(messageRes), finishSelf, cancelable)
}

/**
 * Shows nothing when message is null or empty, or when activity is not an Activity. Unlike
 * Context.dialog, no dialog is returned.
 */
fun Fragment.dialog(message: String?, finishSelf: Boolean = false, cancelable: Boolean = true) {
	val activity = this.activity
	if (activity is Activity && !message.isNullOrEmpty()) {
		CustomDialog.Builder(activity).setMessage(message).setNegativeButton(R.string.yes) { _, _ ->
			if (finishSelf) {
				// Finishes the whole host activity, not just this fragment.
				activity.finish()
			}
		}.setCancelable(cancelable).show()
	}
}

fun Fragment.toast(@StringRes messageResId: Int, duration: Int = Toast.LENGTH_SHORT) {
	ToastUtils.showResourceToast(context, messageResId, duration)
}

fun Fragment.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
	ToastUtils.showToast(context, message, duration)
}
