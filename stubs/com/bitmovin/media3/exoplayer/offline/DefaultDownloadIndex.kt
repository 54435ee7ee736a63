// Stand-in for the media3 fork's opened DefaultDownloadIndex (com.bitmovin.media3, not served by any registry): the
// fork lets subclasses replace the index's table name. androidx.media3's DefaultDownloadIndex is final and keeps
// tableName private, so this one hands every call to it and reads/writes that field by reflection.
package com.bitmovin.media3.exoplayer.offline

import androidx.media3.database.DatabaseProvider
import androidx.media3.exoplayer.offline.WritableDownloadIndex

open class DefaultDownloadIndex private constructor(
    private val index: androidx.media3.exoplayer.offline.DefaultDownloadIndex,
) : WritableDownloadIndex by index {

    constructor(databaseProvider: DatabaseProvider, name: String) :
        this(androidx.media3.exoplayer.offline.DefaultDownloadIndex(databaseProvider, name))

    protected var tableName: String
        get() = tableNameField.get(index) as String
        set(value) = tableNameField.set(index, value)

    private companion object {
        val tableNameField = androidx.media3.exoplayer.offline.DefaultDownloadIndex::class.java
            .getDeclaredField("tableName").apply { isAccessible = true }
    }
}
