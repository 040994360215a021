/*
 * Decides whether remote logging starts, based on build type, and names the log file after the app
 * version. initLogger returns at once for debuggable apps and otherwise starts an InitLogWorker.
 * LogApi describes the POST to init, whose response wraps an InitResult holding a status and a
 * message.
 */
package com.telrilio.common.manager

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.annotation.Keep
import com.telrilio.common.entries.http.HttpResponse
import com.telrilio.common.extensions.versionName
import com.telrilio.common.modules.log.InitLogWorker
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
class LogManager private constructor() {

    @Keep
    class InitResult(var status: Int? = 0, var message: String? = null)

    interface LogApi {

        // Without @JvmSuppressWildcards Kotlin writes Map<String, ?>, which Retrofit rejects.
        @POST("init")
        fun init(@Body params: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<InitResult>

    }

    companion object {

        @Volatile
        private var sInstance: LogManager? = null

        /**
         * Treats a missing application info as debuggable.
         */
        private fun isDebuggable(context: Context): Boolean {
            return context.applicationInfo?.run {
                // Infix and binds tighter than !=, so this masks the debuggable bit first; any
                // nonzero result means debuggable.
                flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            } ?: true
        }

        fun initLogger(context: Context) {
            if (isDebuggable(context)) {
                return
            }
            InitLogWorker().start(context)
        }

        fun getLogFileName(context: Context): String {
            // Every dot becomes an underscore, so version name 1.2.3 gives log_1_2_3.
            return "log_${context.versionName().replace(".", "_")}"
        }
    }
}
