/*
 * Wraps a source's data source factories in cache-backed factories. For an OfflineSourceConfig,
 * initCaches uses a cache from the config's cache directory. That cache can be written to, and its
 * cache keys may be remapped through the config's resource identifier callback. Any other config
 * uses the player cache in read-only mode, and leaves the factories untouched when no player cache
 * is set. The holder's fields are replaced in place, so callers must read them after initCaches
 * returns.
 */
package com.bitmovin.player.core.datasource

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.offline.ResourceIdentifierMappers
import com.bitmovin.player.core.offline2.CacheFactory

internal fun initCaches(
    holder: DataSourceFactoryHolder,
    config: SourceConfig,
    playerCache: Cache?,
    context: Context
) {
    setupSourceCache(holder, config, playerCache, context)
}

/**
 * Dash gives ManifestDash and Smooth gives ManifestSmooth. HLS gives ManifestHlsMaster, because
 * the first manifest loaded is the master playlist. Any other source type gives Unknown.
 */
internal fun getRequestType(config: SourceConfig): HttpRequestType = mapRequestType(config)

private fun mapRequestType(config: SourceConfig): HttpRequestType {
    return when (config.type) {
        SourceType.Hls -> HttpRequestType.ManifestHlsMaster
        SourceType.Dash -> HttpRequestType.ManifestDash
        SourceType.Smooth -> HttpRequestType.ManifestSmooth
        else -> HttpRequestType.Unknown
    }
}

private fun setupSourceCache(
    holder: DataSourceFactoryHolder,
    config: SourceConfig,
    playerCache: Cache?,
    context: Context
) {
    // Non-offline sources only read from the player cache and never fill it.
    if (config !is OfflineSourceConfig) {
        playerCache?.let { applyCacheFactories(holder, it, cacheReadOnly = true) }
        return
    }

    // The offline cache is read and written, because cacheReadOnly keeps its default of false.
    val offlineCache = CacheFactory.getCache(config.cacheDirectory, context)
    applyCacheFactories(holder, offlineCache, config.resourceIdentifierCallback)
}

private fun applyCacheFactories(
    holder: DataSourceFactoryHolder,
    cache: Cache,
    resourceIdentifierCallback: ResourceIdentifierCallback? = null,
    cacheReadOnly: Boolean = false
) {
    // Each existing factory becomes the upstream of its own CacheDataSource.Factory, so cache
    // misses are fetched through the original chain.
    holder.manifestDataSourceFactory =
        holder.manifestDataSourceFactory.createCacheFactory(cache, resourceIdentifierCallback, cacheReadOnly)
    // The variant factory is null for non-HLS sources and stays null.
    holder.variantDataSourceFactory =
        holder.variantDataSourceFactory?.createCacheFactory(cache, resourceIdentifierCallback, cacheReadOnly)
    holder.dataDataSourceFactory =
        holder.dataDataSourceFactory.createCacheFactory(cache, resourceIdentifierCallback, cacheReadOnly)
}

/**
 * @param cacheReadOnly if true, [CacheDataSource] will only attempt to read data from the cache,
 * and will not write any data to it.
 */
internal fun DataSource.Factory.createCacheFactory(
    cache: Cache,
    resourceIdentifierCallback: ResourceIdentifierCallback?,
    cacheReadOnly: Boolean,
): CacheDataSource.Factory {
    return CacheDataSource.Factory().apply {
        setCache(cache)
        setUpstreamDataSourceFactory(this@createCacheFactory)
        if (cacheReadOnly) {
            // Setting a null write sink means cache misses are read from upstream without storing
            // anything in the cache.
            setCacheWriteDataSinkFactory(null)
        }
        resourceIdentifierCallback?.let { callback ->
            val dataSpecMapper = ResourceIdentifierMappers.toDataSpecMapper(callback)
            // The mapper turns each request's DataSpec into the cache key. Without a callback,
            // CacheDataSource's default key factory is used.
            setCacheKeyFactory { dataSpecMapper(it) }
        }
    }
}
