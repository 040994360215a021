/*
 * Forwards a message to Logcat at debug level under the caller's tag.
 */
package logging

import android.util.Log

object AppLogger {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
