/*
 * Returns one SimpleCache per folder, building a new one with no eviction and a database-backed
 * index while the folder is not locked by a SimpleCache, and otherwise returning the instance
 * stored earlier under the folder's absolute path.
 */
package com.bitmovin.player.core.offline2

import android.content.Context
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.bitmovin.player.core.database.OfflineDatabaseProvider
import java.io.File
import java.util.HashMap

internal object CacheFactory {
    private val caches = HashMap<File, SimpleCache>()

    @Synchronized
    fun getCache(file: File, context: Context): SimpleCache {
        if (!SimpleCache.isCacheFolderLocked(file)) {
            caches[file.absoluteFile] = SimpleCache(
                file,
                NoOpCacheEvictor(),
                OfflineDatabaseProvider(context),
            )
        }
        return caches[file.absoluteFile]!!
    }
}
