package com.telrilio.common.entries.status

/**
 * 加载状态: type 1 shows a dialog, 2 the status view; status 1 shows, any other value hides.
 */
class Loading(var type: Int = 1, var tag: Any? = null, var status: Int = 1)
