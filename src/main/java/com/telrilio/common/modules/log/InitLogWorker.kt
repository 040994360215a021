/*
 * start launches one coroutine on the IO dispatcher of InitProvider.scope; inside it a Retrofit
 * LogApi is built, the report map is sent and the reply is written to AppLogger. The call adapter
 * below is what lets init return a plain HttpResponse inside the coroutine instead of a Call, so
 * no callback is needed. Nothing is retried or handed back to the caller.
 */
package com.telrilio.common.modules.log

import android.content.Context
import android.os.Build
import com.telrilio.common.app.provider.InitProvider
import com.telrilio.common.entries.http.HttpResponse
import com.telrilio.common.extensions.versionName
import com.telrilio.common.manager.LogManager
import com.telrilio.common.utils.JsonUtils
import com.telrilio.common.utils.http.okhttp.interceptor.OkHttpLogInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.Type

/**
 * Announces the app to the log server (LogApi.init) off the main thread: package, version, log
 * file name and device.
 */
class InitLogWorker {

    fun start(context: Context) {
        // Keeps only the application context, so the coroutine holds no activity that was passed
        // in.
        val appContext = context.applicationContext
        // IO because the adapter executes the request synchronously; under the scope's
        // SupervisorJob a failure here does not cancel its other children.
        InitProvider.scope.launch(Dispatchers.IO) {
            val params = mapOf<String, Any?>(
                "packageName" to appContext.packageName,
                "versionName" to appContext.versionName(),
                "logFileName" to LogManager.getLogFileName(appContext),
                "model" to Build.MODEL,
                "sdk" to Build.VERSION.SDK_INT
            )
            // Blocks until the reply arrives or fails; an IOException comes back as an
            // HttpResponse rather than being thrown.
            val response = createApi().init(params)
            AppLogger.log(TAG, "init: $response")
        }
    }

    /**
     * A new Retrofit and OkHttpClient on every start, reading serverUrl at that moment, so a
     * changed URL takes effect on the next start. Retrofit's baseUrl must end in a slash.
     */
    private fun createApi(): LogManager.LogApi = Retrofit.Builder()
        .baseUrl(serverUrl)
        .client(OkHttpClient.Builder().addInterceptor(OkHttpLogInterceptor().apply { setTag(TAG) }).build())
        .addCallAdapterFactory(HttpResponseCallAdapterFactory)
        .addConverterFactory(GsonConverterFactory.create(JsonUtils.instance()))
        .build()
        .create(LogManager.LogApi::class.java)

    /**
     * LogApi returns HttpResponse itself: the call runs on the calling thread, and a failed call
     * becomes an HttpResponse with code Failed.
     */
    private object HttpResponseCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Claims only methods whose raw return type is HttpResponse; returning null lets
            // Retrofit try the next factory for any other type.
            if (getRawType(returnType) != HttpResponse::class.java) {
                return null
            }
            return object : CallAdapter<HttpResponse<*>, HttpResponse<*>> {
                /**
                 * The whole declared type, HttpResponse with its type argument, is what the Gson
                 * converter parses.
                 */
                override fun responseType(): Type = returnType

                override fun adapt(call: Call<HttpResponse<*>>): HttpResponse<*> = try {
                    val response = call.execute()
                    // Retrofit gives no body for a non-2xx reply, so for example a 404 with
                    // message "Not Found" becomes an exception response with text "404 Not Found".
                    response.body() ?: HttpResponse.exception("${response.code()} ${response.message()}")
                } catch (e: IOException) {
                    HttpResponse.exception(e.toString())
                }
            }
        }
    }

    companion object {
        /**
         * Shared by the AppLogger lines and the OkHttp log interceptor.
         */
        private const val TAG = "InitLogWorker"

        /**
         * The log server's base URL; a build or a test points it at its server.
         */
        var serverUrl = "http://localhost/log/"
    }
}
