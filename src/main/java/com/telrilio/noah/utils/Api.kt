/*
 * Fetches logo information over HTTP on the IO dispatcher. getLogo builds a query URL from a
 * version string, runs a blocking OkHttp call through a logging interceptor, and parses a
 * successful body into LogoInfo with Gson through LogoInfoTypeToken. Each step appends to the
 * shared trace string, which getLogo only appends to and never resets, so it grows across calls.
 */
package com.telrilio.noah.utils

import android.text.TextUtils
import com.telrilio.common.utils.JsonUtils
import com.telrilio.common.utils.http.okhttp.interceptor.OkHttpLogInterceptor
import com.telrilio.noah.entries.LogoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object Api {
    private val client: OkHttpClient = OkHttpLogInterceptor()
        .apply { setTag("iwarm4") }
        .let { OkHttpClient.Builder().addInterceptor(it).build() }

    var logoUrl = "https://fc-mp-00000000-0000-0000-0000-000000000000.next.bspapp.com/getlogo"

    suspend fun getLogo(version: String): LogoInfo? = withContext(Dispatchers.IO) {
        val url = version.run {
            // Takes the second-to-last character, so version needs at least two characters or
            // substring throws.
            val code = substring(length - 2, length - 1)
            if (TextUtils.isDigitsOnly(code)) version else substring(0, version.length)
        }.let { "$logoUrl?code=$it" }

        trace += "requestUrl: $url \n\n"
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        // A network exception is recorded in trace and turned into a null response, so callers see
        // null rather than an exception.
        val response = try {
            client.newCall(request).execute()
        } catch (e: Exception) {
            trace += "requestFailed:$e"
            null
        }
        if (response != null && response.isSuccessful) {
            // A missing body returns null straight away, without appending to trace or parsing.
            val result = response.body?.string() ?: return@withContext null
            trace += "\nresult:$result"
            return@withContext JsonUtils.instance().fromJson<LogoInfo>(result, LogoInfoTypeToken().type)
        }
        // Non-successful responses are closed and yield null, the same result as a failed call.
        response?.close()
        null
    }

    var trace: String? = null

}
