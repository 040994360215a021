/*
 * Holds one network reply: a numeric code, an optional message and an optional typed payload.
 * Success means code equals Code.Success (0). The companion builds replies without data, using
 * Code.Failed unless another code is passed.
 */
package com.telrilio.common.entries.http

/**
 *
 * 网络请求
 *
 */
class HttpResponse<T> {

    var code: Int = 0

    var message: String? = null

    var data: T? = null

    fun isSuccess(): Boolean {
        return code == Code.Success
    }

    object Code {

        const val Success = 0

        const val Failed = 1
    }

    override fun toString(): String {
        return "HttpResponse(code=$code, message=$message, data=$data)"
    }

    companion object {

        fun empty(code: Int = Code.Failed): HttpResponse<*> {
            val response = HttpResponse<Any>()
            response.code = code
            response.message = "暂无数据"
            return response
        }

        /**
         * Like empty, but the message comes from the caller, for example a caught error's text.
         */
        fun exception(message: String, code: Int = Code.Failed): HttpResponse<*> {
            val response = HttpResponse<Any>()
            response.code = code
            response.message = message
            return response
        }

    }

}
