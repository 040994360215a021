/*
 * Builds DownloadDB through Room under Robolectric and checks only what needs no SQLite: the file
 * name handed to the open helper, and that the database stays closed until it is first used.
 */
package com.telrilio.common.utils.download.db

import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadDBTest {

    @Test
    fun roomBuildsTheDatabaseOnItsFile() {
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), DownloadDB::class.java, "download.db").build()
        // Room opens the file on first use only (SQLite itself can't run under Robolectric on Arm).
        assertEquals("download.db", db.openHelper.databaseName)
        assertFalse(db.isOpen)
        db.close()
    }
}
