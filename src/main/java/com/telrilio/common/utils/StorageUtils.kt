/*
 * Boolean reads and writes on a private preferences file, reached through InitProvider's context
 * so callers need no Context.
 */
package com.telrilio.common.utils

import android.content.Context
import com.telrilio.common.app.provider.InitProvider

/**
 * Key-value storage in the app's preferences file named "storage".
 */
object StorageUtils {
    /**
     * Looked up on every access; the framework keeps one instance per file name, so this returns
     * the same object.
     */
    private val preferences
        get() = InitProvider.context.getSharedPreferences("storage", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        // apply writes to disk in the background; a read right after already sees the new value.
        preferences.edit().putBoolean(key, value).apply()
    }
}
