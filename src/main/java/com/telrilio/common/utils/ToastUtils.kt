/*
 * Shows toasts from any thread, skipping null contexts, blank text, zero resource ids and
 * finishing activities. The resource variant resolves the string and delegates to showToast, which
 * shows the toast at once on the main looper or otherwise launches it on the main dispatcher.
 */
package com.telrilio.common.utils

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.telrilio.common.app.provider.InitProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object ToastUtils {
    @JvmStatic
    fun showResourceToast(context: Context?, @StringRes resId: Int, duration: Int) {
        if (context != null && resId != 0) {
            showToast(context, context.getString(resId), duration)
        }
    }

    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        if (context != null && !text.isNullOrBlank()) {
            // Checked once on the calling thread; it is not rechecked when the posted toast later
            // runs.
            if (context is Activity && context.isFinishing) {
                return
            }
            if (isMainThread()) {
                Toast.makeText(context, text, duration).apply { show() }
            } else {
                // The launched Job is discarded.
                mainThread {
                    Toast.makeText(context, text, duration).apply { show() }
                }
            }
        }
    }

    /**
     * A thread without a looper gets null here, so it takes the launched path.
     */
    private fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

    // Runs the block on the main dispatcher within the application-wide scope
    private fun mainThread(block: () -> Unit): Job =
        InitProvider.scope.launch(Dispatchers.Main) { block() }
}
