/*
 * Hands out one shared Gson with default settings, created when the companion loads.
 */
package com.telrilio.common.utils

import com.google.gson.Gson

class JsonUtils private constructor() {
    companion object {
        private val gson = Gson()

        fun instance(): Gson = gson
    }
}
