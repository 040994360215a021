/*
 * Each row builds its texts from a Context, so they can come from string resources.
 */
package com.telrilio.common.entries.utils

import android.content.Context

/**
 * A row of a select dialog: a title, an optional subtitle (hidden when empty) and their gravity.
 */
interface IUnitSelect {
    fun gravity(): Int

    fun getTitle(context: Context): String?

    fun getSubTitle(context: Context): String?
}
