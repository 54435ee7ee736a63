/*
 * Download index kept in a database table whose name is SQL-escaped once the base index has been
 * constructed.
 */
package com.bitmovin.player.core.download

import android.database.DatabaseUtils
import androidx.media3.database.DatabaseProvider
import com.bitmovin.media3.exoplayer.offline.DefaultDownloadIndex

class DatabaseDownloadIndex(databaseProvider: DatabaseProvider, tableName: String) :
    DefaultDownloadIndex(databaseProvider, tableName) {
    init {
        // Replaces the table name with its SQL-escaped form.
        this.tableName = DatabaseUtils.sqlEscapeString(tableName)
    }
}
