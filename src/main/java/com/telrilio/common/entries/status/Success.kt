package com.telrilio.common.entries.status

import androidx.annotation.StringRes

/**
 * 成功保存数据
 */
class Success {

	var code: Int = 0

	var messageRes: Int = 0

	var message: String? = null

	var obj: Any? = null

	var obj2: Any? = null

	companion object {

		/**
		 * A single positional Int matches the other overload as code, so a resource alone needs
		 * the named messageRes argument.
		 */
		fun new(code: Int = 0, @StringRes messageRes: Int): Success {
			val newData = Success()
			newData.code = code
			newData.messageRes = messageRes
			return newData
		}

		fun new(code: Int = 0, message: String = ""): Success {
			val newData = Success()
			newData.code = code
			newData.message = message
			return newData
		}
	}
}
