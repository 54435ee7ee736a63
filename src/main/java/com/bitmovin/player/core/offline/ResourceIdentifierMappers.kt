/*
 * Wraps a ResourceIdentifierCallback as a function that resolves a DataSpec by its key, falling
 * back to its URI string.
 */
package com.bitmovin.player.core.offline

import androidx.media3.datasource.DataSpec
import com.bitmovin.player.api.offline.ResourceIdentifierCallback

internal object ResourceIdentifierMappers {
    @JvmStatic
    fun toDataSpecMapper(callback: ResourceIdentifierCallback): (DataSpec) -> String {
        return { dataSpec ->
            val key = dataSpec.key ?: dataSpec.uri.toString()
            callback.resolveIdentifier(key)
        }
    }
}
