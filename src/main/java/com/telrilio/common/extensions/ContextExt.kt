/*
 * Context shortcuts for dialogs and toasts, resource colors, drawables and dimensions, the app
 * label and version name, and opening a screen through Router. Each string-resource overload
 * resolves its text and hands off to the String version, and toasts go straight to ToastUtils.
 */
package com.telrilio.common.extensions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.ui.dialog.CustomDialog
import com.telrilio.common.R
import com.telrilio.common.utils.ToastUtils
import router.Router

/**
 * 弹框
 * @param message 显示的文字
 */
fun Context.dialog(@StringRes message: Int, finishSelf: Boolean = false, cancelable: Boolean = true): CustomDialog? {
	// Resolves the resource to text first, so both overloads share one dialog path.
	return this.dialog(getString(message), finishSelf, cancelable)
}

fun Context.dialog(message: String, finishSelf: Boolean = false, cancelable: Boolean = true): CustomDialog? {
	// Only an Activity can host the dialog; any other context gets null and nothing is shown.
	if (this is Activity) {
		// The single button, labelled R.string.yes, finishes this Activity only when finishSelf is
		// true.
		return CustomDialog.Builder(this).setMessage(message).setNegativeButton(R.string.yes) { _, _ ->
			if (finishSelf) {
				finish()
			}
		}.setCancelable(cancelable).show()
	} else {
		return null
	}
}

fun Context.findColor(color: Int): Int {
	return ContextCompat.getColor(this, color)
}

fun Context.findColorStateList(color: Int): ColorStateList? {
	return ContextCompat.getColorStateList(this, color)
}

fun Context.findDrawable(id: Int): Drawable? {
	// A missing resource id yields null instead of throwing.
	return try {
		ContextCompat.getDrawable(this, id)
	} catch (e: Resources.NotFoundException) {
		null
	}
}

/**
 * 当前app名字
 */
fun Context.appName(): String {
	// A NameNotFoundException falls through to the empty-string return below.
	try {
		val packageInfo = packageManager.getPackageInfo(packageName, 0)
		val labelRes = packageInfo.applicationInfo!!.labelRes
		return getString(labelRes)
	} catch (e: PackageManager.NameNotFoundException) {
		// do nothing
	}
	return ""
}

fun Context.getDimensionPixelSize(@DimenRes dimenId: Int): Int {
	return resources.getDimensionPixelSize(dimenId)
}

/**
 * 版本号
 */
fun Context.versionName(): String {
	// Any exception is printed and turned into an empty string, and a null versionName also
	// becomes an empty string.
	return try {
		val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
		packageInfo.versionName ?: ""
	} catch (e: Exception) {
		e.printStackTrace()
		""
	}
}

/**
 * 跳转
 */
fun Context.open(cls: Class<*>, finishSelf: Boolean = false) {
	// The finish flag is set on this router before start, which is the last call.
	val router = Router.from(this).target(cls)
	if (finishSelf) {
		router.finishSelf()
	}
	router.start()
}

fun Context.toast(@StringRes messageResId: Int, duration: Int = Toast.LENGTH_SHORT) {
	ToastUtils.showResourceToast(this, messageResId, duration)
}

fun Context.toast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
	ToastUtils.showToast(this, message, duration)
}
