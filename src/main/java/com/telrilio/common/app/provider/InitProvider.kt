/*
 * A ContentProvider used only for its startup hook: onCreate stores the application context in the
 * companion, and every data method returns null or zero. Reading context before onCreate throws,
 * since it is lateinit.
 */
package com.telrilio.common.app.provider

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Created by the system before Application.onCreate, so the library holds the application context
 * and one application-wide scope without an init call. It serves no data.
 */
class InitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Stores the application context rather than the provider's own; requireNotNull throws if
        // the provider has no context yet.
        Companion.context = requireNotNull(context).applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
            private set

        /**
         * SupervisorJob keeps one failed child from cancelling the others; children run on the
         * main thread unless they pick another dispatcher, as InitLogWorker does with IO. Nothing
         * here cancels the scope.
         */
        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
