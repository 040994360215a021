// Stand-in for the implementation that Room's annotation processor (androidx.room:room-compiler,
// not run in this build: DownloadDB declares no @Database) writes for a database class. Room looks
// it up by the name DownloadDB_Impl; the database has no tables of its own.
package com.telrilio.common.utils.download.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

class DownloadDB_Impl : DownloadDB() {

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {}

            override fun dropAllTables(db: SupportSQLiteDatabase) {}

            override fun onCreate(db: SupportSQLiteDatabase) {}

            // Room's generated onOpen also calls each registered RoomDatabase.Callback, as its
            // onCreate does; both skip them here.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            // Always valid, where Room's generated code checks each table against the schema.
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build()
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    override fun createInvalidationTracker() = InvalidationTracker(this)

    override fun clearAllTables() {}

    private companion object {
        const val IDENTITY_HASH = "DownloadDB"
    }
}
