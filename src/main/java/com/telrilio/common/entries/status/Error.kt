/*
 * Mutable error state: a display mode plus a message as resource id or text.
 */
package com.telrilio.common.entries.status

/**
 * 错误: showType 1 shows a dialog, 2 the status view, 3 a toast.
 */
class Error {

    var showType: Int = 1

    var messageRes: Int = 0

    var message: String? = null
}
