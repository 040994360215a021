/*
 * Describes an empty-data state by a string resource id or a literal message; each factory sets
 * only one, leaving messageRes 0 or message null.
 */
package com.telrilio.common.entries.status

import androidx.annotation.StringRes

/**
 * 空数据
 */
class Empty {

    var messageRes: Int = 0

    var message: String? = null

    companion object {

        fun new(@StringRes messageRes: Int): Empty {
            val newData = Empty()
            newData.messageRes = messageRes
            return newData
        }

        fun new(message: String = ""): Empty {
            val newData = Empty()
            newData.message = message
            return newData
        }
    }

}
