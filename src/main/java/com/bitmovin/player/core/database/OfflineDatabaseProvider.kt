package com.bitmovin.player.core.database

import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider

/**
 * The database of the offline downloads (cache index, download index): media3's standalone
 * database of the app (written from its callers, CacheFactory and the download manager registry).
 */
internal class OfflineDatabaseProvider(context: Context) :
    DatabaseProvider by StandaloneDatabaseProvider(context)
