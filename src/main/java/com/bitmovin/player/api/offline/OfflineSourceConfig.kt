package com.bitmovin.player.api.offline

import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import java.io.File

/** A source played from downloaded files: its cache folder, track state file and offline DRM key id. */
class OfflineSourceConfig(
    url: String,
    type: SourceType,
    val drmId: ByteArray?,
    val cacheDirectory: File,
    val trackStateFile: File,
    val isRestrictToOffline: Boolean,
) : SourceConfig(url, type) {
    /** Maps each resource to its cache key (the one the download used). */
    var resourceIdentifierCallback: ResourceIdentifierCallback? = null
}
