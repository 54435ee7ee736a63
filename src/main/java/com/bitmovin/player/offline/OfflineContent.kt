/*
 * Bundles a source config with the folder and ID that place its offline data, plus an optional
 * resource identifier callback.
 */
package com.bitmovin.player.offline

import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig

/** A source kept for offline playback under [rootFolder]/[contentID]. */
class OfflineContent(
    val sourceConfig: SourceConfig,
    val rootFolder: String,
    val contentID: String,
    val resourceIdentifierCallback: ResourceIdentifierCallback? = null,
) {
    companion object {
        /**
         * Static for Java callers; the content it builds has no resource identifier callback.
         */
        @JvmStatic
        fun create(rootFolder: String, contentID: String, sourceConfig: SourceConfig): OfflineContent =
            OfflineContent(sourceConfig, rootFolder, contentID)
    }
}
