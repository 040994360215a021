/*
 * Logs each HTTP exchange that passes through the chain under a short request id, with the detail
 * set by level. intercept logs the request through logRequest before proceeding, times the call
 * and hands the response to logResponse; a thrown exception is logged as FAILED and rethrown.
 * Header output is split into log entries of about 2048 characters, and bodies are printed only
 * when isPlainText judges their first bytes to be text. Response bodies are fully buffered and
 * read from a copy, so the caller still receives the whole body.
 */
package com.telrilio.common.utils.http.okhttp.interceptor

import java.io.EOFException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import okhttp3.Connection
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.promisesBody

import okio.Buffer

import logging.AppLogger

class OkHttpLogInterceptor : Interceptor {

    private var level: Level = Level.Body
    private var tag = "OkHttp"

    /**
     * The default argument means OkHttpLogInterceptor() logs at Level.Body.
     */
    constructor(level: Level = Level.Body) {
        this.level = level
    }

    /**
     * Change the tag for the debug log to the one provided if you want something different than
     * the default "OkHttp" tag.
     * @param tag the new log tag to use.
     */
    fun setTag(tag: String) {
        this.tag = tag
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // With None the request goes through untouched: no id is made and nothing is logged.
        if (level == Level.None) {
            return chain.proceed(request)
        }

        // connection() is null when this runs as an application interceptor; logRequest then
        // leaves out the protocol.
        val connection = chain.connection()

        val requestId = nextRequestId()
        AppLogger.log(tag, "**************** $requestId ****************")

        logRequest(requestId, request, connection)
        // Timing starts after request logging, so tookMs covers the downstream chain and network,
        // not the time spent writing the request log.
        val startNs = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            AppLogger.log(tag, "$requestId FAILED: $e")
            throw e
        }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        logResponse(requestId, response, tookMs)
        return response
    }

    private fun logRequest(requestId: String, request: Request, connection: Connection?) {
        val logHeaders = level >= Level.RequestHeaders
        val requestBody = request.body

        val protocol = if (connection == null) "" else " ${connection.protocol()}"
        var requestStartMessage = "$requestId ${request.method} ${request.url}$protocol"
        // contentLength() is -1 when the length is unknown, which prints as (-1byte).
        if (requestBody != null) {
            requestStartMessage += " (${requestBody.contentLength()}byte)"
        }
        AppLogger.log(tag, requestStartMessage)

        if (logHeaders) {
            logRequestHeaders(requestId, request)
        }
        if (requestBody == null) {
            return
        }

        val buffer = Buffer()
        requestBody.writeTo(buffer)
        // The charset falls back to UTF-8 when Content-Type is missing or names none.
        var charset: Charset? = utf8Charset
        val contentType = requestBody.contentType()
        if (contentType != null) {
            charset = contentType.charset(utf8Charset)
        }
        // Non-text bodies, such as a binary upload, are summarised by content type and length
        // instead of printed.
        if (isPlainText(buffer)) {
            AppLogger.log(tag, "$requestId PARAMS: " + buffer.readString(charset!!) + "")
        } else {
            AppLogger.log(tag, "$requestId PARAMS: " + contentType + "  (" + requestBody.contentLength() + "byte)")
        }
    }

    /**
     * 记录请求头
     */
    private fun logRequestHeaders(requestId: String, request: Request) {
        val requestBody = request.body
        var msg = "$requestId HEADER: "
        // Content-Type is taken from the body here, while isLoggableHeader drops Content-Type and
        // Content-Length from the header list, so the type is not printed twice.
        if (requestBody != null) {
            val contentType = requestBody.contentType()
            contentType?.let {
                msg += "Content-Type: $it  "
            }
        }
        val headers = request.headers
        headers.let {
            for (i in 0 until it.size) {
                val name = headers.name(i)
                if (isLoggableHeader(name)) {// 不记录媒体类型和长度
                    val content = name + ": " + headers.value(i) + "  "
                    // Example: with msg at 2000 characters and a 60-character header, 2060 > 2048,
                    // so msg is logged and a new entry starts with that header; a single header
                    // over 2048 still stays in one entry.
                    if ((msg.length + content.length) > 2048) {
                        AppLogger.log(tag, msg)
                        msg = "$requestId HEADER: " + content
                    } else {
                        msg += content
                    }
                }
            }
        }
        AppLogger.log(tag, msg)
    }

    private fun logResponse(requestId: String, response: Response, tookMs: Long) {
        val responseBody = response.body
        // With no body, only "No data" is logged, even at Detail, so status and headers are not
        // printed either.
        if (responseBody == null) {
            AppLogger.log(tag, "$requestId No data")
            return
        }
        val logBody = level >= Level.Body
        val logInfo = level >= Level.Detail
        val headers = response.headers
        val contentLength = responseBody.contentLength()

        if (logInfo) {
            val message = response.message
            var info = "$requestId INFO: code: " + response.code
            if (message != null && !message.isBlank()) {
                info += ", message: $message"
            }
            info += ", time: $tookMs" + "ms"
            // -1 means the length is unknown, so size is left out of the info line.
            if (contentLength != -1L) {
                info += ", size: $contentLength" + " byte"
            }
            AppLogger.log(tag, info)
            logResponseHeaders(requestId, headers)
        }

        // promisesBody() is false for cases such as a HEAD reply or a 204 or 304 without content,
        // so only END is printed.
        if (!logBody || !response.promisesBody()) {
            AppLogger.log(tag, "$requestId END")
            return
        }
        // identity and gzip count as printable here; any other Content-Encoding, such as br or
        // deflate, ends logging without the body.
        if (isBodyEncoded(headers)) {
            AppLogger.log(tag, "$requestId END (encoded body omitted)\"")
            return
        }
        val source = responseBody.source()
        source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
        // source.buffer is the same buffer the caller will read from, so isPlainText only copies
        // from it and the body is printed from a clone.
        val buffer = source.buffer
        var charset: Charset? = utf8Charset
        val contentType = responseBody.contentType()
        if (contentType != null) {
            charset = contentType.charset(utf8Charset)
        }
        if (!isPlainText(buffer)) {
            AppLogger.log(tag, "$requestId RESULT ${buffer.size} byte body omitted")
            return
        }

        // A declared length of 0 prints nothing, not even END; an unknown length of -1 still
        // prints the body.
        if (contentLength != 0L) {
            AppLogger.log(tag, "$requestId RESULT: " + buffer.clone().readString(charset!!) + "")
        }
    }

    /**
     * 记录返回结果头部
     */
    private fun logResponseHeaders(requestId: String, headers: Headers) {
        var msg = "$requestId RESULT HEADER\uff1a"
        for (i in 0 until headers.size) {
            val content = headers.name(i) + ": " + headers.value(i) + "  "
            if ((msg.length + content.length) > 2048) {
                AppLogger.log(tag, msg)
                msg = "$requestId RESULT HEADER\uff1a" + content
            } else {
                msg += content
            }
        }
        AppLogger.log(tag, msg)
    }

    /**
     * Comparisons such as level >= Level.Body use declaration order, not code. Every level above
     * None logs the request line and params, RequestHeaders adds request headers, Body adds the
     * response body, and Detail adds status, time, size and response headers.
     */
    enum class Level private constructor(private val code: Int) {
        /**
         * Disable logging
         */
        None(0),
        /**
         * <pre><code>
         *  Url
         *  Method
         *
         *  Request body
         * </code></pre>
         */
        Basic(1),
        /**
         * <pre><code>
         *  Url
         *  Method
         *
         *  Request headers
         *
         *  Request body
         * </code></pre>
         */
        RequestHeaders(2),
        /**
         * <pre><code>
         *  Url
         *  Method
         *
         *  Request headers
         *
         *  Request body
         *
         *  Response body
         * </code></pre>
         */
        Body(3),
        /**
         * <pre><code>
         *  Url
         *  Method
         *
         *  Request headers
         *
         *  Request body
         *
         *  Response body
         *
         *  response code
         *  response message
         *  Time
         *  response size
         *  all response header
         * </code></pre>
         */
        Detail(4)
    }

    private fun isBodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers.get("Content-Encoding")
        // A missing Content-Encoding header counts as not encoded.
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true) && !contentEncoding.equals("gzip", ignoreCase = true)
    }

    private fun isLoggableHeader(headName: String): Boolean {
        return !"Content-Type".equals(headName, ignoreCase = true) && !"Content-Length".equals(headName, ignoreCase = true)
    }

    /**
     * Example: a nanoTime string of 123456789012345 gives the id 012345, the digits from index 9
     * onward.
     */
    private fun nextRequestId(): String {
        // the trailing digits of nanoTime serve as the request id
        return System.nanoTime().toString().substring(9)
    }

    /**
     * 判断传递数据是否是文本
     */
    private fun isPlainText(buffer: Buffer): Boolean {
        // Only up to 64 bytes and 16 code points are checked: a control character that is not
        // whitespace means binary, and an empty buffer counts as text. A multi-byte sequence cut
        // short by the end of the data throws EOFException, which returns false.
        try {
            val prefix = Buffer()
            val byteCount = if (buffer.size < 64) buffer.size else 64L
            buffer.copyTo(prefix, 0, byteCount)

            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false
        }
    }

    companion object {

        /**
         * Shared default passed to contentType.charset, which is why charset!! can rely on a
         * non-null result.
         */
        private val utf8Charset = Charset.forName("UTF-8")
    }
}
