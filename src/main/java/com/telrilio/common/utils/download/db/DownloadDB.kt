package com.telrilio.common.utils.download.db

import androidx.room.RoomDatabase

/**
 * Abstract, with no members of its own; everything comes from RoomDatabase.
 */
abstract class DownloadDB : RoomDatabase() {

    companion object
}
