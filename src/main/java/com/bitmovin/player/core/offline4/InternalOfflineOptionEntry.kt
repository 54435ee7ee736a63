package com.bitmovin.player.core.offline4

import androidx.media3.common.StreamKey
import com.bitmovin.player.api.offline.options.OfflineOptionEntry

/**
 * An option as the downloader sees it: the public entry plus the stream key it downloads.
 */
interface InternalOfflineOptionEntry : OfflineOptionEntry {
    val streamKey: StreamKey
}
