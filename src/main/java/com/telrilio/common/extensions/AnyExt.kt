/*
 * Helpers for thread checks and JSON. mainThread runs the block at once on the main looper,
 * otherwise launches it in the scope on Dispatchers.Main.
 */
package com.telrilio.common.extensions

import android.os.Looper
import com.telrilio.common.app.provider.InitProvider
import com.telrilio.common.utils.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @why 是否在主线程
 */
val isMainThread: Boolean
	get() = Looper.myLooper() == Looper.getMainLooper()

fun mainThread(
	scope: CoroutineScope = InitProvider.scope,
	block: () -> Unit
) {
	if (isMainThread) {
		block()
	} else {
		// The block then runs asynchronously, so mainThread returns before it executes.
		scope.launch(Dispatchers.Main) {
			block()
		}
	}
}

fun Any.toJSON(): String {
	return JsonUtils.instance().toJson(this)
}
