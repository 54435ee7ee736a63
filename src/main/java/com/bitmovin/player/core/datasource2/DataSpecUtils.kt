package com.bitmovin.player.core.datasource2

import android.net.Uri
import androidx.media3.datasource.DataSpec

object DataSpecUtils {

    /**
     * Adds the provided 'prefix' at the start of the [dataSpec]'s [DataSpec.uri]
     *
     * @param dataSpec the [DataSpec] to manipulate
     * @param prefix the prefix scheme to apply to the [dataSpec]
     */
    fun prefixDataSpecUri(dataSpec: DataSpec, prefix: String): DataSpec {
        // Only the URI changes; the rest of the DataSpec is carried over by buildUpon().
        return dataSpec.buildPrefixedDataSpec(prefix)
    }

    private fun DataSpec.buildPrefixedDataSpec(prefix: String): DataSpec {
        return buildUpon().setUri(Uri.parse("$prefix:$uri")).build()
    }
}
